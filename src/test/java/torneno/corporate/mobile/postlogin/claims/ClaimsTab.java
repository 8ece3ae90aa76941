package torneno.corporate.mobile.postlogin.claims;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;
import torneno.corporate.mobile.postlogin.fragments.MyDashboardTabFragment;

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
}
