/*
 * Drives the help desk tab: choosing an FAQ category lists its questions, whose answers open and
 * close, and the query form validates subject then message before mailing them to the queries
 * address recorded by the test server. After the flows that talk to the portal, every captured log
 * message is checked for the stored session token. The spinner must hold a real category before GO
 * lists anything, and leaving the form with the back arrow sends nothing and raises no further
 * toast.
 */
package torneno.corporate.mobile.postlogin.helpdesk;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HelpDeskTest extends AppTestBase {

    private View helpDesk() {
        Activity dash = signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutHelpDesk).performClick();
        DashboardTabActivity tabs = next(dash, DashboardTabActivity.class);
        // The help desk is opened by its literal tab index 3 and is ready once the category
        // spinner is inflated.
        View page = Tabs.page(tabs, 3);
        waitFor(() -> page.findViewById(R.id.spnFAQCategory) != null);
        return page;
    }

    @Test
    public void faqCategoriesThenQuestionsWithAnswersOpeningAndClosing() {
        View page = helpDesk();
        Spinner spinner = page.findViewById(R.id.spnFAQCategory);
        assertEquals(Arrays.asList("Select Category"), texts(spinner));
        // With nothing chosen the spinner shows only its prompt text, while its adapter already
        // holds the categories, E-Card at position 3.
        assertNull(spinner.getSelectedItem());
        assertEquals("E-Card", spinner.getAdapter().getItem(3));
        page.findViewById(R.id.btnFAQCateGO).performClick();
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        // Without a category the question list is never inflated.
        assertNull(page.findViewById(R.id.lstFAQQuesAns));

        spinner.setSelection(2);
        page.findViewById(R.id.btnFAQCateGO).performClick();
        waitFor(() -> page.findViewById(R.id.lstFAQQuesAns) != null);
        ListView list = page.findViewById(R.id.lstFAQQuesAns);
        // Questions load asynchronously; the list is read once all three rows exist.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("How do I raise a cashless claim?", "When must I submit reimbursement documents?",
                "What is a pre-authorisation?"), texts(list));
        View row = list.getChildAt(0);
        // The same icon toggles the answer: the first click shows it, the second hides it again.
        row.findViewById(R.id.imgFAQAnsHideShow).performClick();
        assertEquals("Show your e-card at the network hospital's TPA desk.",
                ((TextView) row.findViewById(R.id.txtFAQAnswer)).getText().toString().trim());
        assertEquals(View.VISIBLE, row.findViewById(R.id.relLayAnswer).getVisibility());
        row.findViewById(R.id.imgFAQAnsHideShow).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.relLayAnswer).getVisibility());

        // Back returns to the category screen, confirmed by the spinner reappearing.
        page.findViewById(R.id.imgHeaderBack).performClick();
        waitFor(() -> page.findViewById(R.id.spnFAQCategory) != null);
        assertTokenNotLogged(page);
    }

    /** The session token stays out of the device log. */
    public static void assertTokenNotLogged(View page) {
        // The token is trimmed so stray whitespace in the stored value does not hide a match
        // inside a log line.
        String token = Utilities.getPrefTokenInfo(page.getContext()).trim();
        // A null message becomes the text null via String.valueOf; the offending log tag is used
        // as the failure message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.tag, String.valueOf(item.msg).contains(token));
    }

    @Test
    public void submitQuerySendsSubjectAndMessageToTheQueriesAddress() {
        View page = helpDesk();
        page.findViewById(R.id.btnSubmitQuery).performClick();
        waitFor(() -> page.findViewById(R.id.btnFAQSubmit) != null);
        ((EditText) page.findViewById(R.id.edtFAQSubmitQuerySubject)).setText("E-card of my son");
        ((EditText) page.findViewById(R.id.edtFAQSubmitQueryMessage)).setText("Arjun's e-card is not available.");
        page.findViewById(R.id.btnFAQSubmit).performClick();
        waitFor(() -> page.findViewById(R.id.spnFAQCategory) != null);
        assertEquals("Your query has been sent to queries@acme-benefits.example.", ShadowToast.getTextOfLatestToast());
        // The test server records each mail it is asked to send, with to, subject and body fields.
        List<JsonObject> mails = server.sentMails();
        assertEquals(1, mails.size());
        assertEquals("queries@acme-benefits.example", mails.get(0).get("to").getAsString());
        assertEquals("E-card of my son", mails.get(0).get("subject").getAsString());
        assertEquals("Arjun's e-card is not available.", mails.get(0).get("body").getAsString());
        assertTokenNotLogged(page);
    }

    @Test
    public void queryNeedsSubjectThenMessageAndBackSendsNothing() {
        View page = helpDesk();
        page.findViewById(R.id.btnSubmitQuery).performClick();
        waitFor(() -> page.findViewById(R.id.btnFAQSubmit) != null);
        ((EditText) page.findViewById(R.id.edtFAQSubmitQueryMessage)).setText("Hello");
        page.findViewById(R.id.btnFAQSubmit).performClick();
        // Subject is checked before message, so a filled message alone still gets the subject
        // prompt.
        assertEquals("Please enter Subject", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edtFAQSubmitQuerySubject)).setText("Hello");
        ((EditText) page.findViewById(R.id.edtFAQSubmitQueryMessage)).setText("");
        page.findViewById(R.id.btnFAQSubmit).performClick();
        assertEquals("Please enter Message", ShadowToast.getTextOfLatestToast());
        // The toast count taken here proves that leaving the form shows no new toast, even after
        // 200 ms of settling.
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.imgHeaderBack).performClick();
        waitFor(() -> page.findViewById(R.id.spnFAQCategory) != null);
        settle(200);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(server.sentMails().isEmpty());
    }
}
