/*
 * Shows a notice screen whose only control, the OK button, finishes the activity and returns to
 * whatever screen lies below it in the task. Visits are reported to analytics through EasyTracker,
 * which is started in onStart and stopped in onStop, so each visible session is paired.
 */
package torneno.corporate.mobile.prelogin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

import torneno.corporate.mobile.R;

/**
 * Maintenance notice: the app is not available right now. OK closes the screen.
 */
public class AppAvailableActivity extends AppCompatActivity {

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
        setContentView(R.layout.activity_app_available);

        findViewById(R.id.btnAppAvailableOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
