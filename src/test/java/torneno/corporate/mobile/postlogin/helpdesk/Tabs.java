package torneno.corporate.mobile.postlogin.helpdesk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;

import static org.robolectric.Shadows.shadowOf;
import static torneno.corporate.mobile.AppTestBase.launch;
import static torneno.corporate.mobile.AppTestBase.waitFor;

/** What a user does on the dashboard tabs: open one, tap another. */
final class Tabs {
    /** Starts DashboardTabActivity on a tab, as DashboardActivity starts it. */
    static DashboardTabActivity open(Activity from, int index) {
        return (DashboardTabActivity) launch(new Intent(from, DashboardTabActivity.class).putExtra("Index", index));
    }

    /** Taps a tab of the strip. */
    static void tap(DashboardTabActivity tabs, int index) {
        ViewGroup strip = tabs.findViewById(R.id.tabbedDashboardTabs);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(index).performClick();
    }

    /** The view of a tab's page, once its first screen is there. */
    static View page(DashboardTabActivity tabs, int index) {
        String tag = "android:switcher:" + R.id.dashboardTabPager + ":" + index;
        waitFor(() -> {
            Fragment f = tabs.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && ((ViewGroup) f.getView()).getChildCount() > 0;
        });
        return tabs.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Signs in a user not enrolled, up to the app's routing (enrollment or the portal notice). */
    static SignInActivity signInNotEnrolled(String user, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edtSignInMobEId)).setText(user);
        ((EditText) signIn.findViewById(R.id.edtSignInPass)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(signIn).peekNextStartedActivity() != null);
        shadowOf(signIn).getNextStartedActivity(); // the route is not followed
        return signIn;
    }
}
