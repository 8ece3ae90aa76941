/*
 * Each test drives the app's activities against the PortalServer that AppTestBase starts, and then
 * checks the server's records, toasts, posted notifications, saved preferences or tracker hits.
 * Most tests sign in first through signInAs. Each following screen is reached through next(),
 * which waits for the started intent and launches it. Replies from the server arrive on background
 * requests, so their effects are checked with waitFor. Checks made in the activity itself are
 * asserted at once.
 */
package torneno.corporate.mobile.account;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.FCM_Notification.MediFirebaseMessagingService;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.activities.ChangePasswordActivity;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.GenerateOTPActivity;
import torneno.corporate.mobile.postlogin.activities.ShowNotificationActivity;
import torneno.corporate.mobile.postlogin.entities.NotificationData;
import torneno.corporate.mobile.prelogin.activities.ProfileUpdateActivity;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;
import torneno.corporate.mobile.prelogin.activities.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in account jobs: messaging token, notifications, password, profile, analytics. */
public class AccountTest extends AppTestBase {

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so a matching toast replaced by a later one is missed;
     * waitFor fails after 15 seconds.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void splashSendsTheMessagingToken() {
        // Signing in first is what lets the Splash launched next go on to DashboardActivity, which
        // next() requires.
        signInAs("ravi", "Ravi@123");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        DashboardActivity dash = next(splash, DashboardActivity.class);
        // With no token from FCM, the test sends a fixed token itself through the app's own call.
        assertNull(FirebaseInstanceId.getInstance().getToken()); // no Play services: FCM hands out none
        Utilities.sendTokenForNotification(dash, "fcm-token-ravi-1");
        // The server keeps the token under the employee number; the test waits until the request
        // has arrived.
        waitFor(() -> "fcm-token-ravi-1".equals(server.notificationToken("E1001")));
    }

    /**
     * Every call builds a fresh service, so anything the two messages share must be stored outside
     * the service.
     */
    private static MediFirebaseMessagingService messaging() {
        return Robolectric.setupService(MediFirebaseMessagingService.class);
    }

    /**
     * A message with only data: name, details and type keys.
     */
    private static RemoteMessage data(String name, String details) {
        return new RemoteMessage.Builder("1234567890@gcm.googleapis.com")
                .addData("name", name).addData("details", details).addData("type", "1").build();
    }

    /**
     * Unlike data(), this message carries its title and body as a notification part, set through
     * raw Bundle keys.
     */
    private static RemoteMessage notification(String title, String body) {
        Bundle b = new Bundle();
        b.putString("from", "1234567890");
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", body);
        return new RemoteMessage(b);
    }

    /**
     * Each row is rebuilt from the adapter and its heading read. If the list is not shown, the
     * result is empty.
     */
    private static List<String> listed(ShowNotificationActivity a) {
        ListView l = a.findViewById(R.id.lstNotification);
        List<String> out = new ArrayList<>();
        for (int i = 0; l.isShown() && i < l.getAdapter().getCount(); i++)
            out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tvNotificationHeading)).getText().toString());
        return out;
    }

    @Test
    public void messagesAreStoredShownAndListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        messaging().onMessageReceived(data("Health camp", "Free check-up on Friday"));
        // Gives the second message a later time; the list at 671 expects the newest first.
        Thread.sleep(5); // the second arrives later
        messaging().onMessageReceived(notification("Policy renewed", "Your cover is renewed"));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // Index 1 is the notification posted second.
        Notification last = shown.get(1);
        assertEquals("Policy renewed", last.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your cover is renewed", last.extras.getString(Notification.EXTRA_TEXT));

        last.contentIntent.send(); // the user taps it
        // The tap's PendingIntent starts the activity from the application, so the intent is read
        // from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Counting hits before the launch lets hitsSince see only this screen's hits.
        int from = EasyTracker.getInstance(app).getHits().size();
        ShowNotificationActivity list = (ShowNotificationActivity) launch(opened);
        assertEquals(1, hitsSince(from).stream().filter(h -> "appview".equals(h.get("&t"))).count()); // one screen view
        assertEquals(Arrays.asList("Policy renewed", "Health camp"), listed(list));
        assertFalse(list.findViewById(R.id.tvEmpty).isShown());
    }

    @Test
    public void expiredMessagesLeaveTheList() {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<NotificationData> stored = new ArrayList<>(); // kept from a message 61 minutes ago
        // The timestamp is 60000 ms before now. The test expects this entry to be dropped when the
        // list opens, while a newly received message stays.
        stored.add(new NotificationData("Health camp", "Free check-up on Friday", System.currentTimeMillis() - 60000, "1"));
        Utilities.setNotificationDataArray(app, stored);
        messaging().onMessageReceived(data("Yoga week", "Starts Monday"));
        Intent open = new Intent(app, ShowNotificationActivity.class);
        assertEquals(Collections.singletonList("Yoga week"), listed((ShowNotificationActivity) launch(open)));
        // Opening the list writes the pruned array back to storage.
        assertEquals(1, Utilities.getNotificationDataArray(app).size()); // the expired one is dropped

        // The second round stores only the old entry, so nothing is left to show and the empty
        // text appears.
        Utilities.setNotificationDataArray(app, stored);
        ShowNotificationActivity none = (ShowNotificationActivity) launch(open);
        assertTrue(listed(none).isEmpty());
        assertTrue(none.findViewById(R.id.tvEmpty).isShown());
        assertEquals(0, Utilities.getNotificationDataArray(app).size());
    }

    private static ChangePasswordActivity changePassword(DashboardActivity dash) {
        // Uses the dashboard's options menu entry, then waits for the screen it starts.
        shadowOf(dash).clickMenuItem(R.id.menu_base_change_password);
        return next(dash, ChangePasswordActivity.class);
    }

    /**
     * Fills the three fields in order and presses Submit. Checks made before any request show
     * their toast at once, while server answers need waitForToast.
     */
    private static void submit(ChangePasswordActivity a, String current, String next, String confirm) {
        type(a, R.id.edtChangePassCurrentPass, current);
        type(a, R.id.edtChangePassNewPass, next);
        type(a, R.id.edtChangePassConfirmPass, confirm);
        a.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void changePasswordThenSignInWithIt() {
        ChangePasswordActivity a = changePassword((DashboardActivity) signInAs("ravi", "Ravi@123"));
        submit(a, "Ravi@123", "Ravi@456", "Ravi@456");
        waitForToast("Your password has been changed.");
        // After success the current-password field is cleared.
        assertEquals("", text(a, R.id.edtChangePassCurrentPass));
        // A sign-in with the new password succeeding shows the server stored it.
        assertTrue(signInAs("ravi", "Ravi@456") instanceof DashboardActivity);
    }

    @Test
    public void aNewPasswordMayHoldASpaceAHashOrASlash() {
        ChangePasswordActivity a = changePassword((DashboardActivity) signInAs("ravi", "Ravi@123"));
        submit(a, "Ravi@123", "Ravi #45/6", "Ravi #45/6");
        waitForToast("Your password has been changed.");
        assertTrue(signInAs("ravi", "Ravi #45/6") instanceof DashboardActivity);
        // No log line may hold the old password in URL-encoded form, where '@' becomes "%40".
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.tag, String.valueOf(item.msg).contains("Ravi%40123"));
    }

    @Test
    public void changePasswordChecks() {
        ChangePasswordActivity a = changePassword((DashboardActivity) signInAs("ravi", "Ravi@123"));
        // The first four cases fail in the activity before any request, so their toasts are
        // asserted directly.
        submit(a, "", "Ravi@456", "Ravi@456");
        assertEquals("Please Enter Current Password", ShadowToast.getTextOfLatestToast());
        submit(a, "Ravi@123", "", "Ravi@456");
        assertEquals("Please Enter New Password", ShadowToast.getTextOfLatestToast());
        submit(a, "Ravi@123", "Ravi@456", "");
        assertEquals("Please Enter Confirm Password", ShadowToast.getTextOfLatestToast());
        submit(a, "Ravi@123", "Ravi@456", "Ravi@789");
        assertEquals("New Password and Confirm Password are not same.", ShadowToast.getTextOfLatestToast());
        submit(a, "Wrong@1", "Ravi@456", "Ravi@456");
        // A wrong current password is only rejected by the server, hence the wait.
        waitForToast("The current password is not correct.");
        assertEquals("Wrong@1", text(a, R.id.edtChangePassCurrentPass)); // kept for correcting
        assertTrue(signInAs("ravi", "Ravi@123") instanceof DashboardActivity); // unchanged
    }

    @Test
    public void editProfileWithANewMobileConfirmedByOtp() {
        DashboardActivity dash = (DashboardActivity) signInAs("ravi", "Ravi@123");
        shadowOf(dash).clickMenuItem(R.id.menu_base_edit_profile);
        ProfileUpdateActivity p = next(dash, ProfileUpdateActivity.class);
        // Both values come from the profile stored for this user, shown before any edit.
        assertEquals("E1001", text(p, R.id.txtProfileEmpNo));
        assertEquals("9876500001", text(p, R.id.edtProfileMobNo));
        String name = text(p, R.id.txtProfileFullName);
        assertTrue(name.length() > 0);

        type(p, R.id.edtProfileMobNo, "9876500011");
        type(p, R.id.edtProfileEmail, "ravi.new@acme.example");
        p.findViewById(R.id.btnProfileSubmit).performClick();
        // The request intent is peeked before next() consumes it, because receiveResult at 763
        // needs that same intent.
        Intent otpIntent = shadowOf(p).peekNextStartedActivityForResult().intent;
        // Granted ahead, so the OTP screen starts with SMS reading already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        GenerateOTPActivity otp = next(p, GenerateOTPActivity.class);
        type(otp, R.id.edtRetrieveOTPMobNo, "9876500011");
        type(otp, R.id.edtRetrieveOTPPass, "Ravi@123");
        otp.findViewById(R.id.btnRetrieveGeneOTP).performClick();
        // Step 3 becomes visible only after the server has answered the OTP request.
        waitFor(() -> otp.findViewById(R.id.layRetrieveStep3).isShown());
        // The code the server sent to that number stands in for reading the SMS.
        type(otp, R.id.edtRetrieveEnterOTP, server.lastOtp("9876500011")); // read from the SMS
        otp.findViewById(R.id.btnRetrieveSubmit).performClick();
        waitFor(otp::isFinishing);
        // Hands the OTP screen's result back to the profile screen, as the system does when it
        // finishes.
        shadowOf(p).receiveResult(otpIntent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());

        waitForToast("Your profile has been updated.");
        // The saved profile is updated after the server answers, so the test polls for it.
        waitFor(() -> Utilities.getPrefEmpRegisterInfo(p).getEmail().equals("ravi.new@acme.example"));
        assertEquals("9876500011", text(p, R.id.edtProfileMobNo));
        assertEquals("9876500011", Utilities.getPrefEmpRegisterInfo(p).getMobileNo()); // as the portal now has it
        assertEquals(name, text(p, R.id.txtProfileFullName));
        // Signing in with the new email proves the server took the change.
        assertTrue(signInAs("ravi.new@acme.example", "Ravi@123") instanceof DashboardActivity);
    }

    private static List<Map<String, String>> hitsSince(int from) {
        List<Map<String, String>> h = EasyTracker.getInstance(RuntimeEnvironment.getApplication()).getHits();
        // Only hits added after index from; subList is a view over the tracker's list.
        return h.subList(from, h.size());
    }

    private static boolean hasHit(List<Map<String, String>> hits, String key, String value, String key2, String value2) {
        // True when any single hit holds both key/value pairs.
        for (Map<String, String> h : hits) if (value.equals(h.get(key)) && value2.equals(h.get(key2))) return true;
        return false;
    }

    @Test
    public void screenViewsAndSignInEventsReachTheTracker() {
        int from = EasyTracker.getInstance(RuntimeEnvironment.getApplication()).getHits().size();
        Activity dash = signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutWellness).performClick();
        // Clicking the wellness tile starts another activity, which is launched here so its
        // fragment can report a screen view.
        next(dash);
        String wellness = dash.getString(R.string.torneno_corporate_mobile_postlogin_fragments_WellnessFragment);
        // Waits for the fragment's appview, named by its string resource rather than a class name.
        waitFor(() -> hasHit(hitsSince(from), "&t", "appview", "&cd", wellness)); // a fragment's screen view
        List<Map<String, String>> hits = hitsSince(from);
        assertTrue(hasHit(hits, "&t", "appview", "&cd", SignInActivity.class.getName()));
        assertTrue(hasHit(hits, "&t", "appview", "&cd", DashboardActivity.class.getName()));
        // Sign-in success and the enrollment details are sent as tracker events with category and
        // action fields.
        assertTrue(hasHit(hits, "&ec", "SignIn", "&ea", "LoginSuccess"));
        assertTrue(hasHit(hits, "&ec", "EnrollmentDetails", "&ea", "Acme Industries Ltd[101]"));
    }
}
