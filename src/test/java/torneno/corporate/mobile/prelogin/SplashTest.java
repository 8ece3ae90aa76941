/*
 * Tests how Splash routes at start-up under Robolectric: an update dialog when the installed
 * version is older, and otherwise a destination that depends on the user a session was stored for.
 * signedIn creates that session through SignInActivity and returns the intent sign-in started, or
 * null when it showed the portal notice. started collects the next intent an activity starts, and
 * ShadowDialog is reset around each sign-in so that a dialog left from an earlier step cannot
 * satisfy a later check.
 */
package torneno.corporate.mobile.prelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.Dialogs.AppVersionUpdateDialog;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.EnrollmentActivity;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;
import torneno.corporate.mobile.prelogin.activities.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    private static Splash splash() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /** Signs in through SignInActivity; returns the screen sign-in opens (null when it shows a notice). */
    private static Intent signedIn(String user, String pass) {
        // Clears earlier dialogs so a leftover AlertDialog cannot end the wait below.
        ShadowDialog.reset();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edtSignInMobEId)).setText(user);
        ((EditText) signIn.findViewById(R.id.edtSignInPass)).setText(pass);
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent[] i = new Intent[1];
        // Either a started screen or an AlertDialog ends the wait; with no screen, the dialog must
        // be the portal notice.
        waitFor(() -> (i[0] = shadowOf(signIn).getNextStartedActivity()) != null || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        if (i[0] == null) assertTrue(portalNotice());
        ShadowDialog.reset();
        return i[0];
    }

    private static boolean portalNotice() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog whose message contains "visit the portal" counts.
        return d instanceof AlertDialog && d.isShowing()
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("visit the portal");
    }

    private static Intent started(Activity from) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // the device holds an older build than the one the store offers
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Splash s = splash();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppVersionUpdateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the update dialog shows, the splash opens no screen.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void signedInUserIsRoutedByEnrollmentAndPaymentMode() {
        // at sign-in and at the next start
        assertEquals(DashboardActivity.class.getName(), signedIn("ravi", "Ravi@123").getComponent().getClassName());
        // The session stored at sign-in sends the next splash to the same screen.
        assertEquals(DashboardActivity.class.getName(), started(splash()).getComponent().getClassName());

        for (Intent enrol : new Intent[]{signedIn("priya", "Priya@123"), started(splash())}) {
            assertEquals(EnrollmentActivity.class.getName(), enrol.getComponent().getClassName());
            // Both paths pass a non-empty member list and isExit true to enrollment.
            assertFalse(((ArrayList<?>) enrol.getSerializableExtra("ListMemberDTO")).isEmpty());
            assertTrue(enrol.getBooleanExtra("isExit", false));
        }

        // neha gets no screen at sign-in, only the portal notice, and the splash shows the same
        // notice.
        assertNull(signedIn("neha", "Neha@123"));
        Splash s4 = splash();
        waitFor(SplashTest::portalNotice);
        assertNull(shadowOf(s4).getNextStartedActivity());
    }

    @Test
    public void leavingAndReturningWhileTheChecksRunOpensTheDashboardOnce() {
        signedIn("ravi", "Ravi@123");
        List<Runnable> held = new ArrayList<>();
        // Queues AsyncTasks instead of running them, so no check can finish before the lifecycle
        // change.
        ShadowPausedAsyncTask.overrideExecutor(held::add); // a slow network: no answer has come back yet
        ActivityController<Splash> c = Robolectric.buildActivity(Splash.class).setup();
        c.pause().stop().restart().start().resume(); // the user leaves and comes back meanwhile
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Restores the normal executor, then lets the held checks run.
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        Intent again = shadowOf(c.get()).getNextStartedActivity();
        // After the round trip the splash starts a new Splash, and only that new one opens the
        // dashboard.
        assertEquals(Splash.class.getName(), again.getComponent().getClassName());
        assertEquals(DashboardActivity.class.getName(), started(launch(again)).getComponent().getClassName());
        settle(1000);
        // The old splash starts nothing more, so the dashboard opens once.
        assertNull(shadowOf(c.get()).getNextStartedActivity()); // the splash left behind opens nothing
    }

    @Test
    public void expiredSessionEndsAndOpensSignIn() {
        Utilities.getPreferencesEditor(RuntimeEnvironment.getApplication())
                .putString("tokenInfo", "{\"access_token\":\"expired0token\",\"token_type\":\"bearer\"}").commit();
        Splash s = splash();
        next(s, SignInActivity.class);
        assertNull(Utilities.getPrefTokenInfo(s));
    }
}
