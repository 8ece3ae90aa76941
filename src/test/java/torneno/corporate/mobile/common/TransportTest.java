/*
 * Drives the asynchronous HTTP request class end to end against the server. The cases are a
 * sign-in that yields a token, GETs that carry the token, form POSTs, a multipart upload, a
 * request with no network, and a failed password change shown as a toast. Each request reports
 * through a listener, and Outcome records what arrived; the tests wait until something has, so
 * every assertion runs after the background work has finished. A token is fetched by signing in
 * first and is then sent as a header made of the token prefix constant followed by the token.
 */
package torneno.corporate.mobile.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnSignInDoneListener;
import torneno.corporate.mobile.common.postData.ChangePasswordRequest;
import torneno.corporate.mobile.common.postData.SignInRequest;
import torneno.corporate.mobile.common.responseDTO.TokenDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transport rules (HttpUtility / AsyncHttpRequest) and the envelope rules, against the stand-in. */
public class TransportTest extends AppTestBase {

    /** What one request handed to its listener. */
    static class Outcome implements IHttpRequestCompletedListener {
        /**
         * Set only by a successful completion; it stays null when the request ended in an error.
         */
        String body;
        /**
         * Counts error callbacks, so a test can check that a failure was reported exactly once.
         */
        int errors;

        public void OnHttpRequestCompleted(String response) { body = response; }

        public void OnHttpRequestError() { errors++; }

        /**
         * A request counts as finished on either callback, so waiting on this also ends for a
         * failed request.
         */
        boolean done() { return body != null || errors > 0; }
    }

    private Activity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String signIn(String user, String password) {
        // A one-slot array lets the listener store its result, because a local captured by an
        // inner class must be effectively final.
        TokenDTO[] token = new TokenDTO[1];
        SignInRequest request = new SignInRequest(activity);
        request.signIn(user, password);
        // The listener is attached only after signIn has started the request; the wait below
        // succeeds because the result is delivered later.
        request.setSignInDoneListener(new OnSignInDoneListener() {
            public void OnSignInDoneListener(TokenDTO dto) { token[0] = dto; }
        });
        waitFor(() -> token[0] != null);
        return token[0].getAccess_token();
    }

    /**
     * Starts the request, holds the test until one of the callbacks has fired, and returns the
     * same Outcome so calls can be chained.
     */
    private Outcome run(AsyncHttpRequest request, Outcome outcome) {
        request.execute();
        waitFor(outcome::done);
        return outcome;
    }

    @Test
    public void signInTokenIsParsedFromThePlainBody() {
        String token = signIn("ravi", "Ravi@123");
        // A length over ten after trimming rules out an empty or whitespace-only token.
        assertTrue(token.trim().length() > 10);
        // Signing in also records the login name, which is read back from the same preferences the
        // screens use.
        assertEquals("ravi", Utilities.getCurrentLoginUserName(activity));
    }

    @Test
    public void gzippedGetWithTokenAndUnauthorizedGet() {
        String token = signIn("ravi", "Ravi@123").trim();
        Outcome ok = new Outcome();
        AsyncHttpRequest get = new AsyncHttpRequest(ServiceAPI.ENROLLMENT_CHECK_URL, activity, ok);
        // The header value is the token prefix constant followed by the trimmed token.
        get.addGetHeader(AppConstants.TOKEN + token);
        assertEquals("true", run(get, ok).body.trim());

        Outcome denied = new Outcome();
        AsyncHttpRequest bad = new AsyncHttpRequest(ServiceAPI.CONNECT_DETAILS_URL, activity, denied);
        bad.addGetHeader(AppConstants.TOKEN + "nope");
        // An unauthorized GET still reaches the completion callback, with the status code "401" as
        // its body, so callers have to check for that string themselves.
        assertEquals("401", run(bad, denied).body);
    }

    @Test
    public void formPostIsGunzippedAndNon200IsAnError() {
        Outcome wrong = new Outcome();
        AsyncHttpRequest post = new AsyncHttpRequest(ServiceAPI.GET_TOKEN, activity, wrong);
        post.addPostItem(new BasicNameValuePair("grant_type", "password"));
        post.addPostItem(new BasicNameValuePair("username", "ravi"));
        post.addPostItem(new BasicNameValuePair("password", "wrong"));
        post.setTypePost();
        // A POST answered with an error status goes to the error callback exactly once and never
        // sets a body.
        assertEquals(1, run(post, wrong).errors);
        assertNull(wrong.body);

        Outcome found = new Outcome();
        AsyncHttpRequest find = new AsyncHttpRequest(ServiceAPI.FIND_EMPLOYEE, activity, found);
        find.addPostItem(new BasicNameValuePair("EmpNo", "E1005"));
        find.addPostItem(new BasicNameValuePair("DOB", "15081985"));
        find.setTypePost();
        // The employee lookup answers with an envelope whose state field is true.
        assertTrue(run(find, found).body.contains("\"state\":true"));
    }

    @Test
    public void multipartUploadReturnsTheDocumentId() throws Exception {
        String token = signIn("ravi", "Ravi@123").trim();
        // A small file in the cache directory serves as the attachment; the text fields and the
        // file are sent together in one multipart body.
        File file = new File(activity.getCacheDir(), "bill.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4 bill".getBytes("UTF-8"));
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("PatientName", "Ravi Kumar");
        fields.put("DateOfAdmission", "01-02-2024");
        Outcome outcome = new Outcome();
        AsyncHttpRequest upload = new AsyncHttpRequest(ServiceAPI.UPLOAD_CLAIM_DOCUMENT_URL, activity, outcome);
        upload.addGetHeader(AppConstants.TOKEN + token);
        upload.setTypeDocument();
        upload.addDocumentPostData(fields, file);
        String body = run(upload, outcome).body;
        // The body is passed as the failure message, so the server's answer is shown if the check
        // fails.
        assertTrue(body, body.contains("\"state\":true"));
        assertTrue(body, body.contains("DOC"));
    }

    @Test
    public void withoutNetworkTheBodySaysSo() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request makes no call, and the notice arrives as an ordinary
        // body rather than through the error callback.
        shadowOf(cm).setActiveNetworkInfo(null);
        Outcome outcome = new Outcome();
        AsyncHttpRequest get = new AsyncHttpRequest(ServiceAPI.FAQ_CATEGORY_URL, activity, outcome);
        assertEquals("No network available", run(get, outcome).body);
    }

    @Test
    public void stateFalseShowsTheErrorMessage() {
        String token = signIn("ravi", "Ravi@123").trim();
        // The token is written as tokenInfo JSON, in the same form the app stores it, so the
        // password request can find the session.
        Utilities.getPreferencesEditor(activity).putString("tokenInfo", "{\"access_token\":\"" + token + "\"}").commit();
        new ChangePasswordRequest(activity).changePassword("wrong-current", "New@1234", "New@1234");
        // A reply with state false is shown to the user as a toast carrying the server's message.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The current password is not correct.", ShadowToast.getTextOfLatestToast());
    }
}
