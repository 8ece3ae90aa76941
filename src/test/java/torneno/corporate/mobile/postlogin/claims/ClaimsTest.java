/*
 * Walks the Claims tab as a signed-in user: the menu and its flag-driven rows, open and closed
 * pre-authorizations and reimbursements with their timelines, calling or mailing about a claim,
 * the claim form download and the document checklist samples. openClaim drives the navigation from
 * the menu or from My Claims down to the first claim's details. Other tests check that back
 * presses retrace each screen, that a tab the pager released comes back on the same screen, and
 * that the query form refuses empty fields. Sent mails and feature flags go through the shared
 * fake server.
 */
package torneno.corporate.mobile.postlogin.claims;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.postlogin.helpdesk.HelpDeskTest;
import torneno.corporate.mobile.postlogin.Dialogs.ClaimContactDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The claims menu, my claims, the claim form and the document checklist, from the Claims tab. */
public class ClaimsTest extends ClaimsTab {

    /** (My Claims →) pre-authorizations or reimbursements → active or history → the first claim's details. */
    void openClaim(int kindRow, int listRow) {
        // Opens My Claims only when the kind rows aren't already on screen, so the helper works
        // both from the Claims menu and after backing out to My Claims.
        if (tab().findViewById(kindRow) == null) click(R.id.linLayClaimMyClaim);
        click(kindRow);
        click(listRow);
        ListView list = (ListView) shown(R.id.listPendingClaims);
        waitFor(() -> list.getChildCount() > 0);
        // Always opens the first claim of the list.
        list.getChildAt(0).findViewById(R.id.layout_pending_claim).performClick();
        // The know-more button marks the details screen as loaded.
        shown(R.id.LayoutPreAuthKnowMore);
    }

    @Test
    public void claimsMenuShowsTheRowsOfTheClientsFlags() {
        openClaimsTab();
        // Each row's label is followed by its arrow, and the order is the menu order.
        assertEquals(List.of("CLAIMS", "My Claims", ">", "Document Checklist", ">", "Download Claim Form", ">", "Upload Documents", ">"),
                texts(tab()));
    }

    @Test
    public void preAuthorizationDetailsKnowMoreAndCall() {
        openClaimsTab();
        openClaim(R.id.linLayMyClaimPreAuth, R.id.linLayClaimPending);
        assertEquals("Sunita Kumar", text(R.id.txtPreAuthPatientName));
        assertEquals("PAT/2024/3001", text(R.id.txtPreAuthNo));
        assertEquals("Requested Amount:", text(R.id.txtPreAuthAmountHeading));
        assertEquals("Rs. 85000", text(R.id.txtPreAuthAmount));
        // the strip holds the earlier status; the latest (initial approval) has its own date, time and image
        assertEquals(1, ((ViewGroup) shown(R.id.layoutStatus)).getChildCount());
        assertTrue(texts(shown(R.id.layoutStatus)).containsAll(List.of("02-06-2024", "10:15 AM")));
        assertEquals("02-06-2024", text(R.id.txtPreAuthLastStatusDate));
        assertEquals("04:40 PM", text(R.id.txtPreAuthLastStatusTime));
        assertNotNull(((ImageView) shown(R.id.imgLatestStatus)).getBackground());
        assertEquals("Call", text(R.id.txtClaimCallHeading));

        click(R.id.LayoutPreAuthCall);
        // Tapping call first asks for the phone permission; the contact dialog is awaited only
        // after the answer.
        assertEquals(Manifest.permission.CALL_PHONE, answer(tabs, true)[0]);
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof ClaimContactDialog && dialog[0].isShowing());
        assertTrue(texts(dialog[0].getWindow().getDecorView()).containsAll(List.of("Anita Desai", "1800-200-3000", "022-4000-5000")));
        // Picking the second contact sends the call to the second number, 022-4000-5000, as a tel:
        // Uri.
        dialog[0].findViewById(R.id.rbContactTwo).performClick();
        dialog[0].findViewById(R.id.txtOk).performClick();
        Intent call = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:022-4000-5000", call.getDataString());

        // Know more lists every status in order, date then time, including the latest that the
        // details screen showed apart.
        click(R.id.LayoutPreAuthKnowMore);
        shown(R.id.layoutKnowMoreStatus);
        assertEquals("01-06-2024", text(R.id.txtPreAuthDateOfAdmission));
        assertEquals(List.of("02-06-2024", "10:15 AM", "02-06-2024", "04:40 PM"), texts(shown(R.id.layoutKnowMoreStatus)));
        // The options button shows for an open claim; the history test checks it is gone for a
        // closed one.
        assertTrue(shown(R.id.fabOptions).isShown());
    }

    @Test
    public void reimbursementTimelineAndQueryMail() {
        openClaimsTab();
        openClaim(R.id.linLayMyClaimReimbursement, R.id.linLayClaimPending);
        assertEquals("Mohan Lal Kumar", text(R.id.txtPreAuthPatientName));
        assertEquals("RMB/2024/4001", text(R.id.txtPreAuthNo));
        assertEquals("Rs. 23500", text(R.id.txtPreAuthAmount));
        // For a reimbursement the contact row reads Mail, and tapping it opens a query form
        // instead of calling.
        assertEquals("Mail", text(R.id.txtClaimCallHeading));

        click(R.id.LayoutPreAuthKnowMore);
        // Here the timeline ends with the remark on the claim.
        assertEquals(List.of("18-05-2024", "12:00 PM", "22-05-2024", "03:20 PM", "Remark", "Original discharge summary required"),
                texts(shown(R.id.layoutKnowMoreStatus)));
        click(R.id.imgHeaderBack);

        click(R.id.LayoutPreAuthCall);
        // Subject and body arrive filled with the claim number and the signed-in employee's
        // details.
        assertEquals("Reimbursement Claim update - RMB/2024/4001", text(R.id.edtSendMessageSubject));
        String body = text(R.id.edtSendMessageMessage);
        assertTrue(body, body.contains("claim number RMB/2024/4001") && body.contains("EmployeeName: Ravi Kumar")
                && body.contains("Corporate Name: Acme Industries Ltd") && body.contains("Employee ID: E1001"));
        click(R.id.btnSendMessageSubmit);

        // the user is told, and is back on the claim's details
        waitFor(() -> "Your query has been sent to claims@acme-benefits.example.".equals(ShadowToast.getTextOfLatestToast()));
        shown(R.id.LayoutPreAuthCall);
        assertNull(tab().findViewById(R.id.btnSendMessageSubmit));
        JsonObject mail = server.sentMails().get(0);
        assertEquals("claims@acme-benefits.example", mail.get("to").getAsString());
        assertEquals("Reimbursement Claim update - RMB/2024/4001", mail.get("subject").getAsString());
        assertTrue(mail.get("body").getAsString().contains("Ravi Kumar"));
        HelpDeskTest.assertTokenNotLogged(tab());
    }

    @Test
    public void claimFormIsDownloadedIntoMediCorpDocsAndOpened() throws Exception {
        openClaimsTab();
        click(R.id.linLayClaimForm);
        // The permission request is awaited first, since it may come after the tap returns.
        waitFor(() -> shadowOf(tabs).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answer(tabs, true)[0]);
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(tabs).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // The Uri path starts with /external/; the rest is resolved under external storage to find
        // the saved file.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), view[0].getData().getPath().substring("/external/".length()));
        assertEquals("MediCorpDocs", file.getParentFile().getName());
        // Reading as ISO-8859-1 maps each byte to one character, so the PDF signature check works
        // on binary content.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void documentChecklistOpensEachSample() throws Exception {
        openClaimsTab();
        // storage was allowed earlier on this device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.linLayClaimDocCheck);
        // samples and names are parallel by index: each sample image must open the PDF at the same
        // position.
        int[] samples = {R.id.imgSampleDischargeCard, R.id.imgSampleMedicineBill, R.id.imgSampleInvestiReport, R.id.imgSampleHospBill};
        String[] names = {"DischargeSummary.pdf", "MedicineBill.pdf", "LaboratoryReport.pdf", "MainHospitalBill.pdf"};
        for (int i = 0; i < samples.length; i++) {
            click(samples[i]);
            // With storage granted up front, each tap starts the viewer at once, with no
            // permission request in between.
            Intent view = shadowOf(tabs).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            assertEquals("/external/MediCorpDocs/" + names[i], view.getData().getPath());
            File copy = new File(android.os.Environment.getExternalStorageDirectory(), "MediCorpDocs/" + names[i]);
            byte[] asset = org.apache.commons.io.IOUtils.toByteArray(tabs.getAssets().open(names[i]));
            // The copy in MediCorpDocs must match the bundled asset of that name byte for byte.
            assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void documentChecklistAsksForStorageThenOpensTheSample() {
        openClaimsTab();
        click(R.id.linLayClaimDocCheck);
        click(R.id.imgSampleMedicineBill);
        // Nothing was granted, so both storage permissions are asked for, write first and read
        // second, each answered before the next.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answer(tabs, true)[0]);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answer(tabs, true)[0]);
        assertEquals("/external/MediCorpDocs/MedicineBill.pdf", shadowOf(tabs).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void documentChecklistWithoutAPdfViewerSaysSo() {
        openClaimsTab();
        // Only write access is granted, so the one request left is for read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.linLayClaimDocCheck);
        click(R.id.imgSampleHospBill);
        // With activity checking on, starting an Intent that no installed activity resolves throws
        // ActivityNotFoundException, as on a device without a PDF viewer; it is set before the
        // read answer that leads to the viewer start, and the toast is expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no PDF viewer on this device
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answer(tabs, true)[0]);
        assertEquals("NO Pdf Viewer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claimsMenuHidesTheRowsWhoseFlagIsOff() {
        // Both flags are turned off on the server before sign-in, so the menu is built without
        // those two rows.
        server.setFeature(101, "HasDownloadClaimForm", false);
        server.setFeature(101, "HasDocumentUpload", false);
        openClaimsTab();
        assertEquals(List.of("CLAIMS", "My Claims", ">", "Document Checklist", ">"), texts(tab()));
    }

    @Test
    public void closedClaimsShowTheSettledAmountAndOfferNoContact() {
        openClaimsTab();
        openClaim(R.id.linLayMyClaimPreAuth, R.id.linLayClaimHistory);
        assertEquals("PAT/2023/2877", text(R.id.txtPreAuthNo));
        assertEquals("Approved Amount:", text(R.id.txtPreAuthAmountHeading));
        assertEquals("Rs. 40500", text(R.id.txtPreAuthAmount));
        // A closed claim's strip holds three earlier statuses.
        assertEquals(3, ((ViewGroup) shown(R.id.layoutStatus)).getChildCount());
        assertEquals(View.GONE, tab().findViewById(R.id.LayoutPreAuthCall).getVisibility());
        click(R.id.LayoutPreAuthKnowMore);
        shown(R.id.layoutKnowMoreStatus);
        assertEquals(View.GONE, tab().findViewById(R.id.fabOptions).getVisibility());

        // back through the details, the history list and the options to My Claims, then a closed reimbursement
        for (int screen : new int[]{R.id.LayoutPreAuthKnowMore, R.id.listPendingClaims, R.id.linLayClaimHistory, R.id.linLayMyClaimPreAuth}) {
            click(R.id.imgHeaderBack);
            shown(screen);
        }
        // Starting from My Claims, openClaim skips the extra tap on the My Claims row.
        openClaim(R.id.linLayMyClaimReimbursement, R.id.linLayClaimHistory);
        assertEquals("RMB/2023/3550", text(R.id.txtPreAuthNo));
        assertEquals("Settled Amount:", text(R.id.txtPreAuthAmountHeading));
        assertEquals("Rs. 12000", text(R.id.txtPreAuthAmount));
        assertEquals(View.GONE, tab().findViewById(R.id.LayoutPreAuthCall).getVisibility());
    }

    @Test
    public void aTabLeftAndReopenedShowsTheScreenTheUserLeft() {
        openClaimsTab();
        click(R.id.linLayClaimMyClaim);
        shown(R.id.linLayMyClaimPreAuth);
        List<String> myClaims = texts(tab());
        // Child 0 of the tab layout is the strip holding one view per tab, indexed by tab
        // position.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabbedDashboardTabs)).getChildAt(0);
        strip.getChildAt(2).performClick();
        strip.getChildAt(3).performClick(); // two tabs on, the pager lets go of the Claims tab's view
        // The pager's own tag for position 1 names the Claims fragment; its view becomes null once
        // the pager has let it go.
        waitFor(() -> tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.dashboardTabPager + ":1").getView() == null);
        strip.getChildAt(1).performClick();
        shown(R.id.linLayMyClaimPreAuth);
        settle(300);
        // The rebuilt view must show My Claims again, with the same texts and a single child, so
        // no screen is stacked twice.
        assertEquals(myClaims, texts(tab()));
        assertEquals(1, ((ViewGroup) tab()).getChildCount());
    }

    @Test
    public void backFromEitherClaimOptionsReachesMyClaimsThenTheClaimsMenu() {
        openClaimsTab();
        List<String> menu = texts(tab());
        // Both claim kinds must back out the same way: options, then My Claims, then the unchanged
        // menu.
        for (int kind : new int[]{R.id.linLayMyClaimPreAuth, R.id.linLayMyClaimReimbursement}) {
            click(R.id.linLayClaimMyClaim);
            click(kind);
            shown(R.id.linLayClaimHistory);
            click(R.id.imgHeaderBack);
            shown(R.id.linLayMyClaimPreAuth);
            click(R.id.imgHeaderBack);
            shown(R.id.linLayClaimMyClaim);
            assertEquals(menu, texts(tab()));
        }
    }

    @Test
    public void queryFormRefusesAnEmptySubjectOrMessage() {
        openClaimsTab();
        openClaim(R.id.linLayMyClaimReimbursement, R.id.linLayClaimPending);
        click(R.id.LayoutPreAuthCall);
        EditText subject = (EditText) shown(R.id.edtSendMessageSubject);
        EditText message = (EditText) shown(R.id.edtSendMessageMessage);
        // An empty subject is refused first; the subject is then filled so the message check is
        // reached.
        subject.setText("");
        click(R.id.btnSendMessageSubmit);
        assertEquals("Please enter Subject", ShadowToast.getTextOfLatestToast());
        subject.setText("About my claim");
        message.setText("");
        click(R.id.btnSendMessageSubmit);
        assertEquals("Please enter Message", ShadowToast.getTextOfLatestToast());
        // Neither refused submission may reach the server, and the form stays open.
        assertTrue(server.sentMails().isEmpty());
        assertTrue(shown(R.id.btnSendMessageSubmit).isShown());
    }
}
