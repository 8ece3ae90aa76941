/*
 * Handles each incoming cloud message by copying its title, body and type into the strName,
 * strDetails and strType fields. It then appends a record built from those fields to the
 * notification list kept through Utilities, and posts a system notification that opens
 * ShowNotificationActivity. Both storeNotification and sendNotification read those fields, so the
 * fields must be set before either is called. A message carrying both a data payload and a
 * notification payload passes through both branches, which produces two stored records and two
 * notifications. Any exception during handling is written to FileLog and not rethrown.
 */
package torneno.corporate.mobile.FCM_Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.activities.ShowNotificationActivity;
import torneno.corporate.mobile.postlogin.entities.NotificationData;

/**
 * This service extends from {@link FirebaseMessagingService} to receive messages.
 * Received messages are stored and shown as notifications.
 */
public class MediFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The counter is static, so it carries over between service instances in the same process and
     * starts again at 0 when the process restarts. It serves as both the notification id and the
     * PendingIntent request code.
     */
    private static int NOTIFICATION_ID = 0;
    public String strName, strDetails, strType;
    public ArrayList<NotificationData> storeData;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        try {
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                Map<String, String> mapData = remoteMessage.getData();
                // The values are read by the NOTIFICATION_* keys through Utilities.getPayloadData.
                // This branch takes the type from the payload, while the notification branch below
                // always uses SIMPLE_NOTIFICATION.
                strName = Utilities.getPayloadData(mapData, AppConstants.NOTIFICATION_NAME);
                strDetails = Utilities.getPayloadData(mapData, AppConstants.NOTIFICATION_DETAILS);
                strType = Utilities.getPayloadData(mapData, AppConstants.NOTIFICATION_TYPE);
                storeNotification();
                sendNotification(new Intent(this, ShowNotificationActivity.class));
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                strName = remoteMessage.getNotification().getTitle();
                strDetails = remoteMessage.getNotification().getBody();
                strType = AppConstants.SIMPLE_NOTIFICATION;
                storeNotification();
                sendNotification(new Intent(this, ShowNotificationActivity.class));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param intent Intent of the activity opened when the notification is tapped.
     */
    private void sendNotification(Intent intent) {

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the counter as the request code keeps each pending intent distinct from earlier
        // ones. FLAG_ONE_SHOT lets each pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(strName)
                .setContentText(strDetails)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        // Incrementing after notify gives the next message a new id, for example 0 and then 1, so
        // the notifications stack instead of replacing each other.
        NOTIFICATION_ID++;
    }

    private void storeNotification(){
        // The whole stored list is loaded, a null result is treated as an empty list, the new
        // record is appended, and the full list is written back.
        storeData = Utilities.getNotificationDataArray(getApplicationContext());
        if (storeData == null)
            storeData = new ArrayList<>();
        // The stored time is the receive time plus 60 minutes, which is 3,600,000 ms ahead of
        // System.currentTimeMillis().
        NotificationData data = new NotificationData(strName, strDetails, System.currentTimeMillis()
                + TimeUnit.MINUTES.toMillis(60),strType);
        storeData.add(data);
        Utilities.setNotificationDataArray(getApplicationContext(), storeData);
    }
}
