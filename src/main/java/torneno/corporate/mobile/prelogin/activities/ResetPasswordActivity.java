/*
 * Sets a new password after an OTP is confirmed. The OTP arrives as an intent extra in onCreate,
 * the two password fields are checked on submit, and only a form that passes is sent with
 * ResetPassRequest. Success, reported through OnResetPassDoneListener, replaces the whole task
 * with the sign-in screen, so Back cannot reach the reset screens again. Both the on-screen back
 * text and the system Back leave through onBackPressed, which adds the reverse slide animation.
 * Visits are tracked with EasyTracker between onStart and onStop.
 */
package torneno.corporate.mobile.prelogin.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.listeners.OnResetPassDoneListener;
import torneno.corporate.mobile.common.postData.ResetPassRequest;

/**
 * Last step of the forgot-password flow. It takes the OTP confirmed on the previous screen (extra
 * "OTP") and a new password entered twice, sends them with ResetPassRequest and, once the server
 * accepts them, opens the sign-in screen.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    private EditText edtResetPassNewPass, edtResetPassConfirmPass;
    private Button btnResetPassSubmit;
    /**
     * Stays empty when the "OTP" extra is missing, and is then sent as an empty string.
     */
    private String strOTP = "";

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        if (getIntent().getStringExtra("OTP") != null) {
            strOTP = getIntent().getStringExtra("OTP");
        }
        // initUI must run first, because setFonts and setUIListeners use the fields it fills.
        initUI();
        setFonts();
        setUIListeners();
    }

    private void initUI() {
        edtResetPassNewPass = (EditText) findViewById(R.id.edtResetPassNewPass);
        edtResetPassConfirmPass = (EditText) findViewById(R.id.edtResetPassConfirmPass);
        btnResetPassSubmit = (Button) findViewById(R.id.btnResetPassSubmit);
    }

    private void setFonts() {
        // Masked in the default typeface, as on the other password screens.
        edtResetPassNewPass.setTypeface(Typeface.DEFAULT);
        edtResetPassNewPass.setTransformationMethod(new PasswordTransformationMethod());
        edtResetPassConfirmPass.setTypeface(Typeface.DEFAULT);
        edtResetPassConfirmPass.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void setUIListeners() {
        findViewById(R.id.txtResetPassBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the text link and the system Back share the same
                // back animation.
                onBackPressed();
            }
        });

        btnResetPassSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The checks stop at the first problem and flag only that field. Lengths are
                    // not trimmed, so a password made only of spaces counts as entered.
                    if (edtResetPassNewPass.getText().length() == 0) {
                        edtResetPassNewPass.setError("New Password is required");
                    } else if (edtResetPassConfirmPass.getText().length() == 0) {
                        edtResetPassConfirmPass.setError("Confirm Password is required");
                    } else if (!edtResetPassNewPass.getText().toString().equals(edtResetPassConfirmPass.getText().toString())) {
                        edtResetPassConfirmPass.setError("New Password and Confirm Password are not same.");
                    } else {
                        ResetPassRequest resetPassRequest = new ResetPassRequest(ResetPasswordActivity.this);
                        // Both entries are sent, the confirmation included, even though they
                        // already match at this point.
                        resetPassRequest.resetPassword(strOTP, edtResetPassNewPass.getText().toString(), edtResetPassConfirmPass.getText().toString());
                        resetPassRequest.setResetPassDoneListener(new OnResetPassDoneListener() {
                            @Override
                            public void OnResetPassDoneListener() {
                                // The new password is set: sign in again from a fresh task.
                                Intent inteSignIn = new Intent(ResetPasswordActivity.this, SignInActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every earlier screen,
                                // including the forgot-password steps, before sign-in opens.
                                inteSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(inteSignIn);
                                finish();
                                // The forward slide is used because sign-in opens as a new screen,
                                // not as a step back.
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                        });
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the reverse slide replaces the default closing
        // transition.
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }
}
