/*
 * Shows a title-less loading layout and closes itself on a timer. Creating the view starts a fresh
 * Timer that steps a counter from 0 to 100, then cancels the timer and dismisses the dialog. The
 * counter is reset on the UI thread and advanced on the Timer's background thread.
 */
package torneno.corporate.mobile.postlogin.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.CustomLoadingView.CrystalPreloader;

public class CustomFetchingOTPDialog extends Dialog {

    public Context mContext;
    CrystalPreloader mCircularLoader;

    int mValueLVLineWithText=0;
      /**
       * Public, so outside code can cancel it to stop the countdown early. startLVLineWithTextAnim
       * replaces it before scheduling any task.
       */
      public Timer mTimerLVLineWithText=new Timer();

    public CustomFetchingOTPDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_fetching_otp);
        initView();
    }

    private void initView()
    {
        mCircularLoader = (CrystalPreloader) findViewById(R.id.pbCircularLoader);
        startLVLineWithTextAnim();
    }

    private void startLVLineWithTextAnim()
    {
        this.mValueLVLineWithText = 0;
        // Cancels any running countdown first, so a repeated start begins again from zero instead
        // of running two tasks at once.
        if (this.mTimerLVLineWithText != null) {
            this.mTimerLVLineWithText.cancel();
        }
        // A cancelled Timer throws IllegalStateException when asked to schedule, so a new one is
        // created every time.
        this.mTimerLVLineWithText = new Timer();
        timerTaskLVLineWithText();
    }

    // Counts to 100 every 80 ms, then stops the timer and closes the dialog
    public void timerTaskLVLineWithText() {

        // With a delay of 0 and a period of 80 ms, the run at 8000 ms finds the counter at 100 and
        // closes the dialog, about eight seconds after the start.
        mTimerLVLineWithText.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mValueLVLineWithText < 100) {
                    mValueLVLineWithText++;

                } else {
                    // Cancelling from inside its own task lets this run finish, including the
                    // dismiss below, and stops any further runs.
                    mTimerLVLineWithText.cancel();
                    dismiss();
                }

            }
        }, 0, 80);
    }

}
