/*
 * Offers an app update in a title-less layout with Update and Cancel texts, and both of them
 * dismiss the dialog. Update then opens the app's store listing with a view intent, started from
 * the stored context. Any failure while starting that intent, such as no app able to handle it, is
 * caught and logged through FileLog.
 */
package torneno.corporate.mobile.postlogin.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;

public class AppVersionUpdateDialog extends Dialog {

    /**
     * Static, so all instances share one context: the one passed to the latest constructor call.
     * The Update handler uses whichever context that is.
     */
    private static Context mActivity;
    private TextView txtCancel, txtUpdate;

    public AppVersionUpdateDialog(Context con)
    {
        super(con);
        this.mActivity=con;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_app_version);

        // The views are looked up only after setContentView, and the listeners are attached only
        // after the lookups, since setListeners dereferences both fields.
        initView();
        setListeners();
    }

    private void initView()
    {
        txtUpdate = (TextView) findViewById(R.id.txtUpdate);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
    }

    private void setListeners()
    {
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The dialog is dismissed first, so it closes even if starting the intent then
                    // fails.
                    dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=torneno.corporate.mobile&hl=en"));
                    mActivity.startActivity(intent);
                }catch (Exception e){
                    FileLog.e("AppVersionUpdateDialog", e);
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }
}
