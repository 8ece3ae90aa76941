/*
 * Exercises the hospital search tab for several clients: a location search with name refinement,
 * calling and navigating to a hospital, a client whose list is a downloaded document, one whose
 * list is a TPA web page, and one without access. The private helpers open the search form from
 * the dashboard tile and wait for a given result count with at least one drawn row. Call and
 * direction taps are checked through the intents the tab activity starts, with the permission
 * prompt answered where a call needs it.
 */
package torneno.corporate.mobile.postlogin.helpdesk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.responseDTO.HospitalDTO;
import torneno.corporate.mobile.postlogin.DashboardTest;
import torneno.corporate.mobile.postlogin.EnrollmentTest;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;
import torneno.corporate.mobile.postlogin.activities.TPAHospitalSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HospitalSearchTest extends AppTestBase {

    /** The search form, as ravi opens it from the dashboard's tile (Acme links no list of its own). */
    private static View searchTab() {
        Activity dash = signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutHospital).performClick();
        DashboardTabActivity tabs = next(dash, DashboardTabActivity.class);
        View page = Tabs.page(tabs, AppConstants.HOSPITAL_SEARCH);
        // The form is ready when its search button is inflated.
        waitFor(() -> page.findViewById(R.id.btnHosSearch) != null);
        return page;
    }

    /** Waits for the list to show {@code count} hospitals and its first row to be drawn. */
    private static ListView results(View page, String count) {
        // Both the count text and the list are checked, since the count can read right while the
        // list has drawn no row yet; the count is compared as a string such as 3.
        waitFor(() -> page.findViewById(R.id.txtHospCount) != null && count.equals(text(page, R.id.txtHospCount))
                && ((ListView) page.findViewById(R.id.lstSearchHospital)).getChildCount() > 0);
        return page.findViewById(R.id.lstSearchHospital);
    }

    @Test
    public void searchByLocationThenRefineByNameThenCallAndDirections() {
        View page = searchTab();
        DashboardTabActivity tabs = (DashboardTabActivity) page.getContext();
        ((EditText) page.findViewById(R.id.edtHsSearchLocation)).setText("Mumbai");
        page.findViewById(R.id.btnHosSearch).performClick();
        ListView list = results(page, "3");
        // The location typed on the first form is carried into the refine form's location field.
        assertEquals("Mumbai", text(page, R.id.edtHsSearchHosLocation));
        // Adapter items are HospitalDTO objects; the third result by position is checked by name.
        assertEquals("Andheri City Hospital", ((HospitalDTO) list.getAdapter().getItem(2)).getName());

        ((EditText) page.findViewById(R.id.edtHsSearchHosName)).setText("Seaside");
        page.findViewById(R.id.imgSearchHospital).performClick();
        View row = results(page, "1").getChildAt(0);
        assertEquals(Arrays.asList("Seaside Multispeciality Hospital", "#12, Marine Drive, Churchgate, Mumbai 400020",
                "022-22001122"), texts(row));

        row.findViewById(R.id.imgHospCall).performClick();
        // The call intent appears only after the permission request is answered with a grant.
        answer(tabs, true);
        Intent call = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:022-22001122", call.getDataString());

        row.findViewById(R.id.imgHospDirection).performClick();
        Intent nav = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The navigation query joins name and address with a space and drops the hash sign, so an
        // address starting #12 appears as 12 in the query.
        assertEquals("google.navigation:q=Seaside Multispeciality Hospital 12, Marine Drive, Churchgate, Mumbai 400020",
                nav.getDataString());
    }

    @Test
    public void aClientsOwnDocumentIsDownloadedAndOpenedFromTheTabAndTheTile() throws Exception {
        // Gamma Pharma's list is a document: a new user enrolled there gets it from the tab strip,
        // asked for storage, downloaded into MediCorpDocs and opened; then from the dashboard's tile
        DashboardTabActivity tabs = EnrollmentTest.newUserOnTheDashboard();
        Tabs.tap(tabs, AppConstants.HOSPITAL_SEARCH);
        // Here the answer grants storage access, after which the document is downloaded and
        // opened.
        answer(tabs, true);
        assertTrue(DashboardTest.openedDocument(tabs).contains("NETWORK HOSPITALS - Gamma Pharma Ltd"));
        assertTrue(texts(Tabs.page(tabs, AppConstants.HOSPITAL_SEARCH)).contains("The hospital list is being downloaded."));
        // Back leaves the tab activity for the dashboard, from which the tile opens the same
        // document again without another answer.
        tabs.onBackPressed();
        DashboardActivity dash = next(tabs, DashboardActivity.class);
        dash.findViewById(R.id.layoutHospital).performClick();
        assertTrue(DashboardTest.openedDocument(dash).contains("NETWORK HOSPITALS - Gamma Pharma Ltd"));
    }

    @Test
    public void aClientsOwnWebPageOpensInTPAHospitalSearch() {
        // Beta Logistics (amit's client) links its TPA's web page
        DashboardTabActivity beta = Tabs.open(Tabs.signInNotEnrolled("amit", "Amit@123"), AppConstants.CONNECT);
        Tabs.tap(beta, AppConstants.HOSPITAL_SEARCH);
        // The tab shows no page of its own for this client; it starts TPAHospitalSearchActivity,
        // whose WebView last loaded the client's link.
        TPAHospitalSearchActivity web = next(beta, TPAHospitalSearchActivity.class);
        assertEquals("https://www.betacare-tpa.example/network-hospitals?corp=102",
                shadowOf((WebView) web.findViewById(R.id.webTPAHospitalSearch)).getLastLoadedUrl());
    }

    @Test
    public void aClientWithoutHospitalSearchIsDenied() {
        // Gamma Pharma (neha's client) has no general search; its customised search is switched off too
        server.setFeature(103, "HasCustomizeHospitalSearch", false);
        DashboardTabActivity tabs = Tabs.open(Tabs.signInNotEnrolled("neha", "Neha@123"), AppConstants.CONNECT);
        Tabs.tap(tabs, AppConstants.HOSPITAL_SEARCH);
        View page = Tabs.page(tabs, AppConstants.HOSPITAL_SEARCH);
        assertEquals(Arrays.asList("Access Denied", "You do not have access to this feature."), texts(page));
        // A denied client gets neither a permission request nor a started activity.
        assertNull(shadowOf(tabs).getLastRequestedPermission());
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void searchNeedsAFieldRefinesFromTheKeyboardAndDialsTheFirstNumber() {
        View page = searchTab();
        DashboardTabActivity tabs = (DashboardTabActivity) page.getContext();
        page.findViewById(R.id.btnHosSearch).performClick();
        // A search with both fields empty is refused with a toast.
        assertEquals("Please Enter Location or Hospital Name to search", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edtHsSearchHosName)).setText("Garden");
        page.findViewById(R.id.btnHosSearch).performClick();
        assertEquals("Garden City Hospital", texts(results(page, "1").getChildAt(0)).get(0));

        EditText name = page.findViewById(R.id.edtHsSearchHosName), location = page.findViewById(R.id.edtHsSearchHosLocation);
        name.setText("");
        location.setText("Pune");
        // The keyboard's search action on the location field runs the same search as the button.
        location.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results(page, "2");
        location.setText("Nagpur");
        page.findViewById(R.id.imgSearchHospital).performClick();
        waitFor(() -> "No network hospital matches your search.".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match keeps the previous results, so the count still reads 2.
        assertEquals("2", text(page, R.id.txtHospCount));

        location.setText("Pune");
        name.setText("City Care");
        // The name field's search action uses both fields, narrowing the two results to one.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View row = results(page, "1").getChildAt(0);
        row.findViewById(R.id.imgHospCall).performClick();
        answer(tabs, false);
        assertEquals("Permission Denied, We cannot connect your call.", ShadowToast.getTextOfLatestToast());
        // A refused permission starts no call; tapping again asks anew, and a grant dials the
        // number.
        assertNull(shadowOf(tabs).getNextStartedActivity());
        row.findViewById(R.id.imgHospCall).performClick();
        answer(tabs, true);
        assertEquals("tel:020-27290000", shadowOf(tabs).getNextStartedActivity().getDataString());
    }
}
