/*
 * Drives a two-step recovery screen: step 2 takes a mobile number and country code and asks the
 * server for an OTP, and step 3 takes the OTP and, once the server accepts it, opens
 * ResetPasswordActivity. onCreate wires the views, fills the country suggestions and hooks an SMS
 * listener, then attaches the click handlers. The steps are two layouts whose visibility the
 * handlers swap. The mobile number flows through the mobileNo field and shared preferences, so the
 * "have an OTP" link can skip step 2 using the number saved by the last request. Each request runs
 * through ForgotPasswordRequest, whose done callback advances the screen.
 */
package torneno.corporate.mobile.prelogin.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.SmsReceiver;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnChangePassDoneListener;
import torneno.corporate.mobile.common.listeners.OnSmsReceivedListener;
import torneno.corporate.mobile.common.postData.ForgotPasswordRequest;
import torneno.corporate.mobile.postlogin.Dialogs.CustomFetchingOTPDialog;
import torneno.corporate.mobile.prelogin.adapters.CountryAdapter;
import torneno.corporate.mobile.prelogin.entities.Country;

public class RetrievIdPasswordActivity extends AppCompatActivity
{

    private TextView txtRetriveIsPassHaveOTP;
    private EditText edtRetrieveOTPMobNo, edtEdtRetrieveEnterOTP;
    private AutoCompleteTextView autoTxtCountryCode;
    /**
     * Both start empty rather than null, so the equals checks in the click handlers can run before
     * anything is chosen. strCountryCode holds the code of the last picked suggestion, or the
     * typed text once Generate OTP runs.
     */
    private String mobileNo = "", strCountryCode = "";
    /**
     * The two step panels. Generate OTP and Submit act only while their own panel is visible, and
     * the handlers move between steps by toggling GONE and VISIBLE.
     */
    LinearLayout linLayStep2, linLayStep3;
    private Button btnStep2GeneOTP, btnStep3Submit, btnRetrieveResend;
    /**
     * Static so the SMS listener bound in setData can dismiss whichever dialog the last successful
     * OTP request showed. It stays null until the first request succeeds, which the listener
     * checks for.
     */
    static CustomFetchingOTPDialog dialogFetchingOTP;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so analytics counts this screen only while it is
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retriev_id_password);

        // Order matters: setData and setUIListeners use the view fields that initUI fills, and
        // would throw NullPointerException if run first.
        initUI();
        setData();
        setUIListeners(); // to set listeners
    }
    private void setData() {
        // Suggestions appear after the first typed character.
        autoTxtCountryCode.setThreshold(1);
        java.util.ArrayList<Country> countryList = Utilities.getCountryList(this);
        CountryAdapter countryAdapter = new CountryAdapter(this, R.layout.item_country_label, countryList);
        autoTxtCountryCode.setAdapter(countryAdapter);

        // When a received SMS yields non-null text, that text goes into the OTP field as is and
        // the fetching dialog is closed. Null text changes nothing.
        SmsReceiver.bindListener(new OnSmsReceivedListener() {
            @Override
            public void onSmsReceived(String messageText) {
                if (messageText != null) {
                    edtEdtRetrieveEnterOTP.setText(messageText);
                    if (dialogFetchingOTP != null) {
                        dialogFetchingOTP.dismiss();
                    }
                }
            }
        });

    }

    private void initUI() {
        linLayStep2 = (LinearLayout) findViewById(R.id.layRetrieveStep2);
        linLayStep3 = (LinearLayout) findViewById(R.id.layRetrieveStep3);
        btnStep2GeneOTP = (Button) findViewById(R.id.btnRetrieveGeneOTP);
        btnStep3Submit = (Button) findViewById(R.id.btnRetrieveSubmit);
        btnRetrieveResend = (Button) findViewById(R.id.btnRetrieveResend);

        txtRetriveIsPassHaveOTP = (TextView) findViewById(R.id.txtRetriveIdPassHaveOTP);
        edtRetrieveOTPMobNo = (EditText) findViewById(R.id.edtRetrieveOTPMobNo);
        edtEdtRetrieveEnterOTP = (EditText) findViewById(R.id.edtRetrieveEnterOTP);
        autoTxtCountryCode = (AutoCompleteTextView) findViewById(R.id.autoRetrieveOTPCountryCode);
    }

    private void setUIListeners() {

        autoTxtCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Clears any "required" error left from an earlier empty attempt, since a valid
                // pick now fills the field.
                autoTxtCountryCode.setError(null);
                Country country = (Country) parent.getItemAtPosition(position);
                // Keeps the country's code, which may differ from the text the field shows.
                // Generate OTP compares the two to decide which one to send.
                strCountryCode = country.getCode();
            }
        });
        findViewById(R.id.txtStep3Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from step 3 only swaps panels; the OTP text and mobileNo are kept.
                findViewById(R.id.layRetrieveStep3).setVisibility(View.GONE);
                findViewById(R.id.layRetrieveStep2).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.txtStep2Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed so the reverse slide animation plays.
                onBackPressed();
            }
        });

        txtRetriveIsPassHaveOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The number saved by the last Generate OTP. An empty value means there is
                    // nothing to resume with, so the user stays on step 2.
                    String preMobNo = Utilities.getPrefOtpMobNo(RetrievIdPasswordActivity.this);
                    if (preMobNo.equals("")) {
                        Utilities.ShowMessage(RetrievIdPasswordActivity.this, "OTP is Expired! Renter Mobile No.", Utilities.MESSAGE_TYPE.ERROR);
                    } else {
                        // Reusing the saved number lets Submit verify an OTP from an earlier
                        // session without requesting a new one.
                        mobileNo = preMobNo;
                        findViewById(R.id.layRetrieveStep3).setVisibility(View.VISIBLE);
                        findViewById(R.id.layRetrieveStep2).setVisibility(View.GONE);
                    }
                } catch (Exception e){
                    // Any exception here, for example a NullPointerException if the saved number
                    // is null, is only logged and the screen stays as it was.
                    FileLog.e(getClass().getName(), e);
                }

            }
        });

        btnStep2GeneOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Ignores the click while step 2 is hidden.
                    if (linLayStep2.getVisibility() == View.VISIBLE) {
                        // Both tests check for empty text. Input made only of spaces is not
                        // trimmed and passes, so a single space is sent as the number. The mobile
                        // number is checked first, so only one error shows at a time.
                        if (edtRetrieveOTPMobNo.getText().toString().equals("") || edtRetrieveOTPMobNo.getText().length() == 0) {
                            edtRetrieveOTPMobNo.setError("Mobile No is required");
                        } else if (autoTxtCountryCode.getText().toString().equals("") || autoTxtCountryCode.getText().toString().length() == 0) {
                            autoTxtCountryCode.setError("Country Code is required");
                        } else {
                            mobileNo = edtRetrieveOTPMobNo.getText().toString();
                            // A code picked from the suggestions is sent while the field still
                            // shows it. Otherwise the typed text is sent as the country code.
                            if (!strCountryCode.equals(autoTxtCountryCode.getText().toString())) {
                                strCountryCode = autoTxtCountryCode.getText().toString();
                            }
                            // Saved before the request is sent, so the "have an OTP" link can
                            // reuse it even after this activity is recreated.
                            Utilities.setPrefOtpMobNo(RetrievIdPasswordActivity.this, mobileNo);
                            ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(RetrievIdPasswordActivity.this);
                            // The request is issued before the done listener is attached. The
                            // panels switch only inside that callback, so a failed send leaves the
                            // user on step 2.
                            forgotPasswordRequest.sendMobileNoWithCountryCodeForOTP(strCountryCode, edtRetrieveOTPMobNo.getText().toString());
                            forgotPasswordRequest.setChangePassDoneListener(new OnChangePassDoneListener() {
                                @Override
                                public void onMobileSendDone() {

                                    // A new dialog is made for each successful send, replacing the
                                    // static reference. It cannot be cancelled by back or outside
                                    // taps, so it closes only when the SMS listener dismisses it.
                                    dialogFetchingOTP = new CustomFetchingOTPDialog(RetrievIdPasswordActivity.this);
                                    dialogFetchingOTP.setCancelable(false);
                                    dialogFetchingOTP.setCanceledOnTouchOutside(false);
                                    dialogFetchingOTP.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialogFetchingOTP.show();
                                    // Step 3 is shown beneath the dialog so the auto-filled OTP is
                                    // already in place when the dialog closes.
                                    findViewById(R.id.layRetrieveStep3).setVisibility(View.VISIBLE);
                                    findViewById(R.id.layRetrieveStep2).setVisibility(View.GONE);
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }

            }
        });
        btnStep3Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (linLayStep3.getVisibility() == View.VISIBLE) {
                        // As with the mobile number, only fully empty text is rejected.
                        if (edtEdtRetrieveEnterOTP.getText().toString().equals("") || edtEdtRetrieveEnterOTP.getText().length() == 0) {
                            edtEdtRetrieveEnterOTP.setError("OTP No is required");

                        } else {
                            ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(RetrievIdPasswordActivity.this);
                            // Sends the number on record (from Generate OTP or "I already have an
                            // OTP") together with the entered OTP.
                            forgotPasswordRequest.sendOTPForChangePass(mobileNo, edtEdtRetrieveEnterOTP.getText().toString());
                            forgotPasswordRequest.setChangePassDoneListener(new OnChangePassDoneListener() {
                                @Override
                                public void onMobileSendDone() {
                                    // Only the OTP is passed to the reset screen. The mobile
                                    // number stays in shared preferences from step 2.
                                    Intent intentResetPass = new Intent(RetrievIdPasswordActivity.this, torneno.corporate.mobile.prelogin.activities.ResetPasswordActivity.class);
                                    intentResetPass.putExtra("OTP", edtEdtRetrieveEnterOTP.getText().toString());
                                    startActivity(intentResetPass);
                                    // Runs right after startActivity so the forward slide applies
                                    // to this transition. This activity is not finished and stays
                                    // on the back stack.
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }

            }
        });

        btnRetrieveResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend sends nothing by itself. It clears the old OTP and returns to step 2,
                // where Generate OTP must be pressed again. The number and country code fields
                // keep their text.
                edtEdtRetrieveEnterOTP.setText("");
                findViewById(R.id.layRetrieveStep3).setVisibility(View.GONE);
                findViewById(R.id.layRetrieveStep2).setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_retriev_id_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse animation replaces the default one for the finish that
        // super starts.
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

}
