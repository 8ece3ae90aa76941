/*
 * Exercises document upload on the Claims tab: the saved sets, a new set's patient and admission
 * date, documents from the system picker, photos from the camera, and the mail that sends a set.
 * Each helper does one user step, and the tests wait on a toast or on a fully laid-out list before
 * reading results. The second test checks that an opened set keeps its own documents and that a
 * new set takes documents from content Uris, one of them read from a pipe.
 */
package torneno.corporate.mobile.postlogin.claims;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.util.List;

import torneno.corporate.mobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Document upload from the Claims tab: the sets, a new set's documents and photos, and their mail. */
public class ClaimUploadTest extends ClaimsTab {

    /** The patient's name and the date of admission from the date picker. */
    void newSet(String patient, int year, int month, int day) {
        ((EditText) shown(R.id.etPatientName)).setText(patient);
        // Tapping the date field shows the picker as a dialog fragment; the test waits until it is
        // registered under its tag and has a view before touching it.
        click(R.id.etDOA);
        DialogFragment[] picker = new DialogFragment[1];
        waitFor(() -> (picker[0] = (DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("Datepickerdialog")) != null
                && picker[0].getView() != null);
        // The month is zero-based, so 2 sets March, which the field then shows as 15-03-2025.
        all(picker[0].getView(), DatePicker.class).get(0).updateDate(year, month, day);
        picker[0].getView().findViewWithTag("OK").performClick();
    }

    /** + then the document button: the picker opens, and the user picks a file (given back as the device does). */
    void pickDocument(Uri picked, boolean askPermission) {
        click(R.id.fabUpload);
        click(R.id.fabDoc);
        // Only a first pick asks for storage; when the test has granted it beforehand it passes
        // false and no request is expected.
        if (askPermission) assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answer(tabs, true)[0]);
        ShadowActivity.IntentForResult pick = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Clearing toasts first keeps the wait below from matching the success toast of an earlier
        // upload.
        ShadowToast.reset();
        // Hands back RESULT_OK with the picked Uri as the Intent's data, as a picker answers the
        // GET_CONTENT request.
        shadowOf(tabs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> "Successfully Uploaded!".equals(ShadowToast.getTextOfLatestToast()));
    }

    static File makeFile(String name) throws Exception {
        // Writes a fixed PDF-looking text into the app's cache directory, replacing any file of
        // the same name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream o = new FileOutputStream(f)) {
            o.write("%PDF-1.4 hospital bill".getBytes());
        }
        return f;
    }

    List<String> documents() {
        ListView list = (ListView) shown(R.id.lstUploadDocs);
        // Waits until the adapter is set and every row has a child view, so the texts read cover
        // the whole list.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return texts(list);
    }

    @Test
    public void newSetTakesADocumentAndAPhotoAndIsMailed() throws Exception {
        openClaimsTab();
        click(R.id.linLayClaimUpload);
        ListView sets = (ListView) shown(R.id.lstClaimUploads);
        waitFor(() -> sets.getChildCount() == 1);
        assertEquals(List.of("Sunita Kumar", "01-06-2024", "1"), texts(sets));

        click(R.id.fabNewUpload);
        newSet("Asha Kumar", 2025, 2, 15);
        assertEquals("15-03-2025", ((EditText) shown(R.id.etDOA)).getText().toString());
        assertTrue(texts(tab()).contains("No documents added yet."));

        pickDocument(Uri.fromFile(makeFile("bill.pdf")), true);
        assertEquals(List.of("_Document1_"), documents());

        // a photo: the camera asks for its permission and writes where the app tells it to
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        click(R.id.fabUpload);
        click(R.id.fabImage);
        // The camera feature was switched on first; with it, the photo button asks for the camera
        // permission before starting the capture.
        assertEquals(Manifest.permission.CAMERA, answer(tabs, true)[0]);
        ShadowActivity.IntentForResult camera = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path begins with /external/; the rest is resolved under external
        // storage to find where the capture must be written.
        File photo = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        assertEquals("MediClaimDoc", photo.getParentFile().getName());
        // Writes a few bytes into that file, as the camera would, so the app finds the photo where
        // it asked for it.
        try (OutputStream o = new FileOutputStream(photo)) {
            o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16});
        }
        ShadowToast.reset();
        // The result carries no Intent, so the upload can only come from the file written above.
        shadowOf(tabs).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> "Successfully Uploaded!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("_Document1_", "_Document2_"), documents());

        click(R.id.fabSendMail);
        waitFor(() -> "Mail Send Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject mail = server.sentMails().get(0);
        assertEquals("claims@acme-benefits.example", mail.get("to").getAsString());
        assertEquals("Claim documents of Asha Kumar, admitted 15-03-2025", mail.get("subject").getAsString());
        // The mail lists the document names without the underscores the list shows around them.
        assertTrue(mail.get("body").getAsString().endsWith("Documents: Document1, Document2"));
    }

    @Test
    public void eachUploadScreenKeepsItsOwnSet() throws Exception {
        openClaimsTab();
        click(R.id.linLayClaimUpload);
        ListView sets = (ListView) shown(R.id.lstClaimUploads);
        waitFor(() -> sets.getChildCount() == 1);
        sets.getChildAt(0).performClick();
        assertEquals(List.of("Document1"), documents());
        click(R.id.imgHeaderBack);

        // a new set starts empty, refuses to upload without its details, and lists what it uploads
        click(R.id.fabNewUpload);
        assertEquals("No documents added yet.", text(R.id.tvNoDoc));
        click(R.id.fabUpload);
        assertEquals("Please Fill all data!", ShadowToast.getTextOfLatestToast());
        newSet("Asha Kumar", 2025, 2, 15);
        // picked from a documents provider: a content Uri that only the provider can open
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // The shadow content resolver serves this file's bytes for the content Uri, so the app can
        // only read the document through the resolver.
        shadowOf(tabs.getContentResolver()).registerInputStream(picked, new FileInputStream(makeFile("scan.pdf")));
        // Storage access is granted up front, so pickDocument is told to expect no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickDocument(picked, false);
        assertEquals(List.of("_Document1_"), documents());
        // a provider that hands the document through a pipe: nothing is available before the first read
        Uri piped = Uri.parse("content://com.android.providers.downloads.documents/document/43");
        Pipe pipe = Pipe.open();
        pipe.sink().write(ByteBuffer.wrap("%PDF-1.4 lab report".getBytes()));
        // Closing the sink after the bytes gives the reader an end of stream, so reading to the
        // end finishes instead of blocking.
        pipe.sink().close();
        shadowOf(tabs.getContentResolver()).registerInputStream(piped, Channels.newInputStream(pipe.source()));
        pickDocument(piped, false);
        assertEquals(List.of("_Document1_", "_Document2_"), documents());

        click(R.id.fabSendMail);
        waitFor(() -> "Mail Send Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Claim documents of Asha Kumar, admitted 15-03-2025", server.sentMails().get(0).get("subject").getAsString());
    }
}
