/*
 * Runs a two-step OTP flow: step two takes a mobile number and password, and step three takes the
 * OTP that was sent. Which step is active is held only in the visibility of the layRetrieveStep2
 * and layRetrieveStep3 layouts, and the submit button acts only while step three is visible. A
 * successful OTP send shows a fetching dialog and switches to step three. A successful OTP check
 * returns RESULT_OK with an "EditProfile" extra and closes the screen. On API 23+ it also asks for
 * READ_SMS at creation, and it reports screen start and stop to analytics.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnChangePassDoneListener;
import torneno.corporate.mobile.common.postData.ForgotPasswordRequest;
import torneno.corporate.mobile.postlogin.Dialogs.CustomFetchingOTPDialog;

public class GenerateOTPActivity extends AppCompatActivity
{
    /**
     * editCurrentPass holds the password sent together with the mobile number when the OTP is
     * requested.
     */
    private EditText edtRetrieveOTPMobNo,editCurrentPass,edtRetrieveEnterOTP;
    private Button btnRetrieveGeneOTP,btnRetrieveSubmit,btnRetrieveResend;
    private LinearLayout layRetrieveStep3;
    /**
     * Null until the first successful OTP send. It is kept as a field so onDestroy can dismiss it.
     */
    private CustomFetchingOTPDialog dialogFetchingOTP;

    @Override
    public void onStart()
    {
        super.onStart();
        // activityStart here and activityStop in onStop must stay paired for analytics to see the
        // visible period.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The OTP dialog goes with the screen, so its window does not outlive it.
        if (dialogFetchingOTP != null)
            dialogFetchingOTP.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_otp);
        // initUI must run first, because setFonts and setUIListeners use the views it looks up.
        initUI();
        setData();
        setFonts();
        setUIListeners();
    }

    private void setData()
    {
        // Runtime permission check for API 23 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int sms = checkSelfPermission(Manifest.permission.READ_SMS);
            // The request is made only when READ_SMS is not already granted; the outcome is just
            // reported in onRequestPermissionsResult.
            if (sms != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission() {
        // When a rationale should be shown, meaning an earlier request was denied, the user gets a
        // toast and is sent to this app's settings page instead of being asked again. Otherwise
        // the request goes out under code 100.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {

                Toast.makeText(GenerateOTPActivity.this, "sms Permission must be needed which allows to access sms . Please allow sms in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            }
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI with this app's package name makes the details-settings intent open
            // this app's own page.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_SMS}, 100);
        }
    }

    private void initUI()
    {
        edtRetrieveOTPMobNo = (EditText)findViewById(R.id.edtRetrieveOTPMobNo);
        editCurrentPass = (EditText)findViewById(R.id.edtRetrieveOTPPass);
        btnRetrieveGeneOTP = (Button)findViewById(R.id.btnRetrieveGeneOTP);
        btnRetrieveSubmit = (Button)findViewById(R.id.btnRetrieveSubmit);
        layRetrieveStep3 = (LinearLayout)findViewById(R.id.layRetrieveStep3);
        edtRetrieveEnterOTP = (EditText)findViewById(R.id.edtRetrieveEnterOTP);
        btnRetrieveResend = (Button)findViewById(R.id.btnRetrieveResend);
    }

    private void setFonts()
    {
        editCurrentPass.setTypeface(Typeface.DEFAULT);
        // Masks the typed password. The typeface is set to the default first.
        editCurrentPass.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void setUIListeners()
    {
        findViewById(R.id.txtStep3Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from step three keeps the typed OTP; only resend clears it.
                findViewById(R.id.layRetrieveStep3).setVisibility(View.GONE);
                findViewById(R.id.layRetrieveStep2).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.txtStep2Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from step two leaves the screen.
                onBackPressed();
            }
        });

        btnRetrieveGeneOTP.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The mobile number is checked before the password, so only one error message
                    // shows at a time.
                    if (edtRetrieveOTPMobNo.getText().toString().equals("") || edtRetrieveOTPMobNo.getText().length()==0)
                    {
                        Utilities.ShowMessage(GenerateOTPActivity.this, "Please Enter Mobile Number...", Utilities.MESSAGE_TYPE.ERROR);
                    }
                    else if (editCurrentPass.getText().toString().equals("") || editCurrentPass.getText().length()==0)
                    {
                        Utilities.ShowMessage(GenerateOTPActivity.this, "Please Enter Password...", Utilities.MESSAGE_TYPE.ERROR);
                    }
                    else
                    {
                        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(GenerateOTPActivity.this);
                        forgotPasswordRequest.sendMobileNoForOTP(edtRetrieveOTPMobNo.getText().toString(),editCurrentPass.getText().toString());
                        forgotPasswordRequest.setChangePassDoneListener(new OnChangePassDoneListener()
                        {
                            @Override
                            public void onMobileSendDone()
                            {
                                // The dialog cannot be closed by back or by an outside touch.
                                dialogFetchingOTP = new CustomFetchingOTPDialog(GenerateOTPActivity.this);
                                dialogFetchingOTP.setCancelable(false);
                                dialogFetchingOTP.setCanceledOnTouchOutside(false);
                                dialogFetchingOTP.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialogFetchingOTP.show();

                                // Swaps the steps so the submit button starts acting, and retitles
                                // the header for OTP entry.
                                findViewById(R.id.layRetrieveStep3).setVisibility(View.VISIBLE);
                                findViewById(R.id.layRetrieveStep2).setVisibility(View.GONE);
                                ((TextView)findViewById(R.id.txtOTPTitle)).setText("CONFIRM OTP");
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    FileLog.e(this.getClass().getName(), e);
                }
            }
        });

        btnRetrieveSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // While step two is showing, pressing submit does nothing.
                    if (layRetrieveStep3.getVisibility() == View.VISIBLE)
                    {
                        if (edtRetrieveEnterOTP.getText().toString().equals("") || edtRetrieveEnterOTP.getText().length()==0)
                        {
                            Utilities.ShowMessage(GenerateOTPActivity.this, "Please enter OTP...",Utilities.MESSAGE_TYPE.ERROR);
                        }
                        else
                        {
                            ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(GenerateOTPActivity.this);
                            // The OTP is checked together with the mobile number still held in the
                            // step-two field.
                            forgotPasswordRequest.sendOTPForChangePass(edtRetrieveOTPMobNo.getText().toString(),edtRetrieveEnterOTP.getText().toString());
                            forgotPasswordRequest.setChangePassDoneListener(new OnChangePassDoneListener()
                            {
                                @Override
                                public void onMobileSendDone()
                                {
                                    // The caller gets RESULT_OK with "EditProfile" set to "1", and
                                    // this screen finishes.
                                    Intent intent = new Intent();
                                    intent.putExtra("EditProfile", "1");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }
                }
                catch (Exception e)
                {
                    FileLog.e(this.getClass().getName(), e);
                }
            }
        });

        btnRetrieveResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resend only clears the OTP and returns to step two. A new OTP is sent only when
                // the generate button is pressed again.
                edtRetrieveEnterOTP.setText("");
                findViewById(R.id.layRetrieveStep3).setVisibility(View.GONE);
                findViewById(R.id.layRetrieveStep2).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 100, the READ_SMS request, is handled, and its result is shown as a toast;
        // nothing else in the flow depends on it.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(GenerateOTPActivity.this, "Thank you for Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(GenerateOTPActivity.this, "Permission Denied, App maybe get crashed!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
