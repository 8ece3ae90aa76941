/*
 * Lists the stored notifications that have not yet expired. OnBaseActivityCreate binds the header
 * first, then the list views, then calls setData, and only then attaches the back listener, which
 * needs the view bound in setHeader. setData removes expired entries, writes the remaining list
 * back to preferences, sorts it by expiry time and hands it to the adapter. If no entries remain,
 * it shows the empty view instead.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.adapters.AdapterNotificationList;
import torneno.corporate.mobile.postlogin.entities.NotificationData;

public class ShowNotificationActivity extends BaseActivity {
    private static final String TAG = "ShowNotificationActivity";
    public ImageView imgHeaderBack;
    public ImageView imgHeaderMenuIcon;
    public TextView txtHeaderTitle;
    public AdapterNotificationList adapterNotificationList;
    public TextView txtEmpty;
    private ListView lstNotification;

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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void OnBaseActivityCreate(Bundle savedInstance, LinearLayout contentLayout) {
        addContentView(R.layout.activity_notification);
        super.setCurrentActivity(this);
        setHeader();
        initUI();
        setData();
        setUIListeners();
    }

    @Override
    public void OnBasePostCreate(Bundle savedInstance) {

    }

    @Override
    public void OnQueryTextChange(String newText) {

    }

    @Override
    public void OnQueryTextSubmit(String query) {

    }

    private void setData() {

        try {
            // A null stored list is treated as empty. An entry is kept only if its expiry time is
            // later than the current time, so an entry expiring exactly now is dropped.
            ArrayList<NotificationData> listOldNotification = Utilities.getNotificationDataArray(getApplicationContext());
            ArrayList<NotificationData> listUpdatedNotification = new ArrayList<NotificationData>();

            //Removing Expired Notification Data
            // And Set Notification data again in Preference
            if (listOldNotification != null) {
                for (int intCounter = 0; intCounter < listOldNotification.size(); intCounter++) {
                    NotificationData localNotificationData = listOldNotification.get(intCounter);
                    if (localNotificationData.getExpiredTime() > System.currentTimeMillis()) {
                        listUpdatedNotification.add(localNotificationData);
                    }
                }
            }

            // The surviving entries are saved back even when nothing was removed, so expired
            // notifications are removed from preferences every time this screen opens.
            Utilities.setNotificationDataArray(getApplicationContext(), listUpdatedNotification);

            // The list is shown only when at least one entry remains. Otherwise the empty text
            // takes its place.
            if (listUpdatedNotification != null && listUpdatedNotification.size() >= 1) {

                // Sorting happens in place before the adapter is built, so the adapter receives
                // the entries already ordered.
                getSortedList(listUpdatedNotification);

                lstNotification.setVisibility(View.VISIBLE);
                txtEmpty.setVisibility(View.GONE);
                adapterNotificationList = new AdapterNotificationList(ShowNotificationActivity.this, listUpdatedNotification);

                lstNotification.setAdapter(adapterNotificationList);
            } else {
                lstNotification.setVisibility(View.GONE);
                txtEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Orders by expiry time, latest first, by comparing the second object's expiry to the first's.
     * For example, entries expiring at 5000 and 9000 ms end up with the 9000 entry first.
     */
    private void getSortedList(ArrayList<NotificationData> listNotification) {

        Collections.sort(listNotification, new Comparator<NotificationData>() {
            @Override
            public int compare(final NotificationData object1, final NotificationData object2) {
                return object2.getExpiredTime().compareTo(object1.getExpiredTime());
            }
        });
    }

    private void initUI() {
        txtEmpty = (TextView) findViewById(R.id.tvEmpty);
        lstNotification = (ListView) findViewById(R.id.lstNotification);
    }

    /**
     * Depends on setHeader having run first, since imgHeaderBack is bound there. The back icon
     * behaves like the system back button.
     */
    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowNotificationActivity.this.onBackPressed();
            }
        });
    }

    private void setHeader() {
        imgHeaderMenuIcon = (ImageView) findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("NOTIFICATIONS");
        imgHeaderMenuIcon.setBackground(getResources().getDrawable(R.drawable.ic_h_w_notification));

    }

}
