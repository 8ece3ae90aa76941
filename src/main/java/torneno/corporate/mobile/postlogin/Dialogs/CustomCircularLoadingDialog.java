/*
 * Shows a title-less loading layout and attaches no listeners of its own. onCreate stores the
 * layout's heading text view in a static field, so that field holds the view of whichever instance
 * was created last.
 */
package torneno.corporate.mobile.postlogin.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import torneno.corporate.mobile.R;

public class CustomCircularLoadingDialog extends Dialog {

    public Context mContext;
    /**
     * Static, so each onCreate assigns it and all instances share it. It is null until the first
     * dialog has been created.
     */
    public static TextView mHeadingtv;

    public CustomCircularLoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_loading);
        initView();
        setListeners();
    }

    private void initView() {
        mHeadingtv = (TextView) findViewById(R.id.tvLoadingHeading);
    }

    private void setListeners() {
    }

    public static void setMessage(String message){
    }

}
