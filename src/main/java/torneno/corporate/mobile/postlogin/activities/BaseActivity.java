package torneno.corporate.mobile.postlogin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.postData.GetProfileDetailRequest;

/**
 * Base of the signed-in screens. It sets a content view holding one vertical LinearLayout, into
 * which a subclass inflates its own layout with addContentView(int) from OnBaseActivityCreate.
 * The action bar comes from the theme. Its options menu opens the screens reached from nowhere
 * else: change password, notifications and edit profile.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LinearLayout contentLayout;
    private View contentView;
    /**
     * The screen on top, as told by the subclass; menu actions start from it.
     */
    protected Activity currentActivity;

    /**
     * Called from onCreate once the container exists; the subclass adds its layout here.
     */
    public abstract void OnBaseActivityCreate(Bundle savedInstance, LinearLayout contentLayout);

    /**
     * Called from onPostCreate.
     */
    public abstract void OnBasePostCreate(Bundle savedInstance);

    public abstract void OnQueryTextSubmit(String query);

    public abstract void OnQueryTextChange(String newText);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        contentLayout = (LinearLayout) findViewById(R.id.layoutBaseContent);
        currentActivity = this;
        OnBaseActivityCreate(savedInstanceState, contentLayout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        OnBasePostCreate(savedInstanceState);
    }

    /**
     * Inflates the layout into the container, with the layout's own size attributes, and keeps
     * it for getContentView. Its views can then be found with findViewById.
     */
    public void addContentView(int layoutRes) {
        contentView = getLayoutInflater().inflate(layoutRes, contentLayout, false);
        contentLayout.addView(contentView);
    }

    /**
     * @return the view inflated by the last addContentView call, or null before it.
     */
    public View getContentView() {
        return contentView;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            Activity activity = currentActivity != null ? currentActivity : this;
            int iItemID = item.getItemId();
            if (iItemID == R.id.menu_base_edit_profile) {
                // Stores the current profile, then opens ProfileUpdateActivity.
                GetProfileDetailRequest profileDetailRequest = new GetProfileDetailRequest(activity, true);
                profileDetailRequest.getRegisterProfile();
                return true;
            } else if (iItemID == R.id.menu_base_change_password) {
                startActivity(new Intent(activity, ChangePasswordActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return true;
            } else if (iItemID == R.id.menu_base_notifications) {
                startActivity(new Intent(activity, ShowNotificationActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return true;
            }
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
        return super.onOptionsItemSelected(item);
    }
}
