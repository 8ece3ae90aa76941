/*
 * Presents two buttons, each starting an authentication screen with a slide animation, and handles
 * Back by closing the whole task. initUI looks up the views before setUIListeners attaches click
 * handlers to those same fields. Screen visits are tracked with EasyTracker between onStart and
 * onStop.
 */
package torneno.corporate.mobile.prelogin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;

/**
 * Welcome screen between the intro pages and authentication: "Sign in" opens SignInActivity and
 * "Sign up" opens SignUpActivity. Back leaves the app.
 */
public class OptionActivity extends AppCompatActivity {

    private Button btnOptionSignIn, btnOptionSignUp;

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
        setContentView(R.layout.activity_option);
        // Must run before setUIListeners, which calls methods on the buttons found here.
        initUI();
        setUIListeners();
    }

    private void initUI() {
        btnOptionSignIn = (Button) findViewById(R.id.btnOptionSignIn);
        btnOptionSignUp = (Button) findViewById(R.id.btnOptionSignUp);
    }

    private void setUIListeners() {
        btnOptionSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent inteSignIn = new Intent(OptionActivity.this, SignInActivity.class);
                    startActivity(inteSignIn);
                    // Called right after startActivity so the slide animation replaces the default
                    // transition.
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    // A failure to start the screen is logged instead of crashing the tap.
                    FileLog.e(getClass().getName(), e);
                }
            }
        });

        btnOptionSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent inteSignUp = new Intent(OptionActivity.this, SignUpActivity.class);
                    // This activity is not finished, so it stays below sign-up and Back from
                    // sign-up returns here.
                    startActivity(inteSignUp);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // SignIn and SignUp come back here on Back, so Back from this screen closes every screen
        // of the task instead of returning to the intro pages.
        finishAffinity();
    }
}
