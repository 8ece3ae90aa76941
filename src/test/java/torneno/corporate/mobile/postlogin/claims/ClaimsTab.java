package torneno.corporate.mobile.postlogin.claims;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;
import torneno.corporate.mobile.postlogin.fragments.MyDashboardTabFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Claims tab of the dashboard, signed in as ravi (Acme), and what a user does on it. */
abstract class ClaimsTab extends AppTestBase {
    DashboardTabActivity tabs;

    /** Signs in and taps the Claims tile of the dashboard, as a user does. */
    void openClaimsTab() {
        DashboardActivity dash = (DashboardActivity) signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutClaim).performClick();
        tabs = next(dash, DashboardTabActivity.class);
        shown(R.id.linLayClaimMyClaim);
    }

    View tab() {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof MyDashboardTabFragment && f.getArguments().getInt("position") == 1) return f.getView();
        throw new AssertionError("no claims tab");
    }

    View shown(int id) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = tab().findViewById(id)) != null && v[0].isShown());
        return v[0];
    }

    void click(int id) {
        shown(id).performClick();
    }

    String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    /** The user answers "Allow" in the permission dialog the app opened last; the system hands the answer back. */
    void grant(String permission) {
        ShadowActivity.IntentForResult dialog = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(permission, dialog.intent.getStringArrayExtra(NAMES)[0]);
        shadowOf(tabs).getNextStartedActivity(); // the same prompt, also kept among the started activities
        shadowOf(tabs).grantPermissions(permission);
        shadowOf(tabs).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
}
