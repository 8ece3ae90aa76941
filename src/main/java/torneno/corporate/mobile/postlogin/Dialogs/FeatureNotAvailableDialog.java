/*
 * Shows a title-less notice that a feature is unavailable, using a fixed layout with nothing
 * filled in at runtime. The close icon's click listener dismisses the dialog.
 */
package torneno.corporate.mobile.postlogin.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import torneno.corporate.mobile.R;

public class FeatureNotAvailableDialog extends Dialog {

    Activity mActivity;
    TextView mBack;
    ImageView mClosed;

    public FeatureNotAvailableDialog(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_no_feature);

        initView();
        setData();
        setListeners();
    }


    private void initView() {
        mBack = (TextView) findViewById(R.id.tvOK);
        mClosed = (ImageView) findViewById(R.id.ivClose);
    }

    private void setData() {

    }

    private void setListeners() {

        // Tapping the close icon dismisses the dialog.
        mClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
