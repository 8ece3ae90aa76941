/*
 * Checks the signed-in dashboard: each tile opens the tab screen at a fixed index, opens a screen
 * of its own, or shows a notice when the corporate has that feature switched off. It also walks
 * the insured-members tab, where members are listed in groups. Their e-cards are either downloaded
 * and opened as PDFs or shown as a web page. A further case covers a tile tapped after the session
 * has ended. The static helpers openedDocument, rowWith and waitForList are reused by the
 * enrollment tests to read a downloaded file and to find list rows that have been laid out.
 */
package torneno.corporate.mobile.postlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.Dialogs.FeatureNotAvailableDialog;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;
import torneno.corporate.mobile.postlogin.activities.TPAHospitalSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dashboard tiles, and the insured members tab with its e-cards. */
public class DashboardTest extends AppTestBase {

    /** Waits for the viewer the app opens on a downloaded file; returns that file's text. */
    public static String openedDocument(Activity a) throws Exception {
        // The intent is kept in an array so that the lambda polling the started-activity queue can
        // hand it back.
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        String name = view[0].getData().getLastPathSegment();
        // The file is looked up by the URI's last path segment in the app's documents folder under
        // external storage, where the download must have been saved.
        File f = new File(new File(Environment.getExternalStorageDirectory(), "MediCorpDocs"), name);
        assertTrue(view[0].getData() + " saved as " + f, f.isFile());
        // ISO-8859-1 maps every byte to one char, so raw PDF bytes read into a string without
        // decoding errors and plain-text checks with contains work.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    private static void assertOpensTab(Activity dash, int tile, int index) {
        dash.findViewById(tile).performClick();
        // The click must start an activity at once; a tile that shows a dialog instead leaves this
        // null and fails on the next line.
        Intent i = shadowOf(dash).getNextStartedActivity();
        assertEquals(DashboardTabActivity.class.getName(), i.getComponent().getClassName());
        // A default of -1 makes a missing Index extra fail the check instead of passing as zero.
        assertEquals(index, i.getIntExtra("Index", -1));
    }

    @Test
    public void tilesOpenTheirTabsOrTellTheFeatureIsMissing() throws Exception {
        DashboardActivity dash = (DashboardActivity) signInAs("ravi", "Ravi@123");
        // The first corporate shows the wellness tile; the second, further down, hides it.
        assertEquals(View.VISIBLE, dash.findViewById(R.id.layoutWellness).getVisibility());
        // Tiles map to tab indices: benefit summary 2, help desk 3, connect 5 and wellness 6.
        assertOpensTab(dash, R.id.layoutBenefitSummary, 2);
        assertOpensTab(dash, R.id.layoutHelpDesk, 3);
        assertOpensTab(dash, R.id.layoutConnect, 5);
        assertOpensTab(dash, R.id.layoutWellness, 6);
        dash.findViewById(R.id.layoutClaim).performClick();
        DashboardTabActivity tabs = next(dash, DashboardTabActivity.class);
        // The claim tile opens the tab screen with its pager on page 1.
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.dashboardTabPager)).getCurrentItem());
        // Acme links no list of its own: the general search
        assertOpensTab(dash, R.id.layoutHospital, 4);

        // Beta Logistics: no wellness, its own web page for hospitals; benefit summary switched off
        server.setFeature(102, "HasBenefitSummary", false);
        // The feature flag is switched off before this sign-in and a fresh dashboard is built
        // afterwards, so the tiles reflect the second user's corporate.
        signInAs("amit", "Amit@123");
        DashboardActivity beta = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(View.GONE, beta.findViewById(R.id.layoutWellness).getVisibility());
        beta.findViewById(R.id.layoutBenefitSummary).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // With the feature off, the tile shows the notice dialog and starts no activity.
        assertTrue(notice instanceof FeatureNotAvailableDialog && notice.isShowing());
        assertEquals(null, shadowOf(beta).getNextStartedActivity());
        // The notice is closed before the next tile is tapped.
        notice.findViewById(R.id.ivClose).performClick();
        beta.findViewById(R.id.layoutHospital).performClick();
        TPAHospitalSearchActivity page = next(beta, TPAHospitalSearchActivity.class);
        // For this corporate the hospital tile loads its own web page, and the address carries the
        // corporate id 102.
        assertEquals("https://www.betacare-tpa.example/network-hospitals?corp=102",
                shadowOf((WebView) page.findViewById(R.id.webTPAHospitalSearch)).getLastLoadedUrl());
    }

    @Test
    public void insuredMembersShowGroupsAndOpenTheirECards() throws Exception {
        DashboardActivity dash = (DashboardActivity) signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutInsuredMember).performClick();
        DashboardTabActivity tabs = next(dash, DashboardTabActivity.class);
        ListView list = waitForList(tabs);
        assertEquals(3, list.getAdapter().getCount()); // the ESC floater, then Father and Mother
        View floater = list.getChildAt(0);
        assertTrue(texts(floater).toString(), texts(floater).containsAll(java.util.Arrays.asList(
                "Primary Group", "Ravi", "Sunita", "Arjun", "Wife", "Son", "3,00,000", "1,00,000", "4,00,000")));
        // Sunita's e-card: its address is asked for, the file downloaded and opened
        View sunita = ((android.view.ViewGroup) floater.findViewById(R.id.linLayMultiFloatDetailContainer)).getChildAt(1);
        // The floater's members sit inside its detail container, and child 1 there must be the
        // second member.
        assertTrue(texts(sunita).contains("Sunita"));
        sunita.findViewById(R.id.btnInsMembDownloadECard).performClick();
        // The download first asks for a permission, and granting it lets the file be saved and
        // handed to the viewer.
        waitFor(() -> shadowOf(tabs).getLastRequestedPermission() != null);
        answer(tabs, true);
        assertTrue(openedDocument(tabs).contains("Member: Sunita Kumar"));
        // the father's e-card is a web page
        list.setSelection(1); // scrolled down to his row
        View[] row = new View[1];
        // ListView lays out only the rows on screen, so after scrolling the list is polled until
        // the row exists.
        waitFor(() -> (row[0] = rowWith(list, "Father")) != null);
        View father = row[0];
        // Tapping the relation header expands the row so that its details are shown.
        father.findViewById(R.id.linLayInsMemRelationHeader).performClick();
        assertTrue(texts(father).toString(), texts(father).containsAll(java.util.Arrays.asList("Father", "Mohan", "Lal", "2,00,000")));
        father.findViewById(R.id.btnInsMembDownloadECard).performClick();
        TPAHospitalSearchActivity page = next(tabs, TPAHospitalSearchActivity.class);
        // For this member the e-card button opens a web page instead of downloading a file.
        assertEquals("https://www.mediassist.example/ecard?uhid=ACME1004",
                shadowOf((WebView) page.findViewById(R.id.webTPAHospitalSearch)).getLastLoadedUrl());
    }

    @Test
    public void insuredMembersTileWithTheSessionEndedStaysOnTheDashboard() {
        DashboardActivity dash = (DashboardActivity) signInAs("ravi", "Ravi@123");
        Utilities.ClearSettings(dash); // the session ended (a failed enrollment check clears it)
        dash.findViewById(R.id.layoutInsuredMember).performClick();
        // Gives any asynchronous check time to run; the screen must then still be open and must
        // have started nothing.
        settle(500);
        assertFalse(dash.isFinishing());
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    static View rowWith(ListView list, String text) {
        // Only laid-out children are searched, not the whole adapter, so callers must scroll
        // first; returns null when no visible row has the text.
        for (int k = 0; k < list.getChildCount(); k++) if (texts(list.getChildAt(k)).contains(text)) return list.getChildAt(k);
        return null;
    }

    static ListView waitForList(Activity tabs) {
        waitFor(() -> {
            ListView l = tabs.findViewById(R.id.lstInsMember);
            // The list must exist and hold at least one laid-out row, which happens only after its
            // data has loaded.
            return l != null && l.getChildCount() > 0;
        });
        // Looked up again because the lambda's local is not in scope here.
        return tabs.findViewById(R.id.lstInsMember);
    }

    @Test
    public void permissionAnswerReachesTheTabFragment() {
        DashboardActivity dash = (DashboardActivity) signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutConnect).performClick();
        DashboardTabActivity tabs = next(dash, DashboardTabActivity.class);
        waitFor(() -> tabs.findViewById(R.id.imgDialerOne) != null && tabs.findViewById(R.id.imgDialerOne).isShown());
        // The dialer icon is tapped only once it is shown, after the tab's content has loaded.
        tabs.findViewById(R.id.imgDialerOne).performClick();
        answer(tabs, true);
        // A call intent after the grant shows that the permission answer reached the fragment that
        // asked for it.
        Intent call = shadowOf(tabs).getNextStartedActivity();
        assertNotNull("the call was not placed", call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
    }
}
