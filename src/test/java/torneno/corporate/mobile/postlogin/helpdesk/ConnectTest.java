/*
 * Checks the connect tab: an enrolled user sees two cashless numbers and two mail addresses and
 * can dial either number once calling is permitted, while a user with no alternate number sees
 * that row hidden and a refused permission starts no call.
 */
package torneno.corporate.mobile.postlogin.helpdesk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConnectTest extends AppTestBase {

    private static View connect(DashboardTabActivity tabs) {
        View page = Tabs.page(tabs, AppConstants.CONNECT);
        // The tab's first screen can be present before its contact content, so this waits for the
        // first dialer icon.
        waitFor(() -> page.findViewById(R.id.imgDialerOne) != null);
        return page;
    }

    @Test
    public void cashlessNumbersAndAddressesThenCallingEitherNumber() {
        Activity dash = signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutConnect).performClick();
        DashboardTabActivity tabs = next(dash, DashboardTabActivity.class);
        View page = connect(tabs);
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("1800-200-3000", "022-4000-5000",
                "claims@acme-benefits.example", "queries@acme-benefits.example")));

        page.findViewById(R.id.imgDialerOne).performClick();
        // The call intent is started only after the permission request is answered with a grant.
        answer(tabs, true);
        Intent call = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1800-200-3000", call.getDataString());
        // The second number dials without another answer, as the permission is already held.
        page.findViewById(R.id.imgDialerTwo).performClick();
        assertEquals("tel:022-4000-5000", shadowOf(tabs).getNextStartedActivity().getDataString());
    }

    @Test
    public void noAlternateNumberHidesItsRowAndARefusedPermissionCallsNobody() {
        // The sign-in route is not followed for this user, so the tab activity is started straight
        // from the sign-in screen on the connect tab.
        DashboardTabActivity tabs = Tabs.open(Tabs.signInNotEnrolled("amit", "Amit@123"), AppConstants.CONNECT);
        View page = connect(tabs);
        assertEquals(View.GONE, page.findViewById(R.id.linLaySecondNoContainer).getVisibility());
        assertTrue(texts(page).containsAll(Arrays.asList("1800-300-4000", "hr.help@betalogistics.example")));
        page.findViewById(R.id.imgDialerOne).performClick();
        answer(tabs, false);
        assertEquals("Permission Denied, We cannot connect your call.", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started.
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }
}
