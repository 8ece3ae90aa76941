/*
 * Checks the premium payment screen under Robolectric. The class-wide WebView shadow records what
 * the screen posts. The first test parses that body as a URL-encoded form, checks its fields and
 * the SHA-512 hash over them, then feeds the return address to the WebView's client and checks the
 * dashboard, the toast and the saved payment. The second test checks that a user with no payment
 * request gets a toast, a finishing screen and no post.
 */
package torneno.corporate.mobile.postlogin;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PayU payment of the premium (amit's client pays through PayU). */
@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest extends AppTestBase {

    /** Robolectric's WebView keeps no record of postUrl; this one keeps what was posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until postUrl runs; each later call overwrites both, so only the latest
         * post is kept.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces WebView.postUrl for every WebView in this class's tests, so nothing is loaded
         * and the url and body are only stored.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /**
     * Hashes the UTF-8 bytes and writes each of the 64 digest bytes as two lowercase hex digits,
     * giving a 128-character string to compare with the posted hash.
     */
    private static String sha512(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void checkoutIsPostedAndTheUnpaidReturnIsVerifiedSavedAndTold() throws Exception {
        signInAs("amit", "Amit@123");
        // PremiumCalculationActivity starts it, without extras, once the enrollment is confirmed
        PaymentGateway pay = Robolectric.buildActivity(PaymentGateway.class).setup().get();
        WebView web = pay.findViewById(R.id.webPaymentGateway);
        PostingWebView browser = Shadow.extract(web);
        // Polls until the shadow has recorded a post, so the check works whether the screen posts
        // during setup or later.
        waitFor(() -> browser.postedUrl != null);
        assertEquals(ServiceAPI.PAYMENT_LIVE_URL, browser.postedUrl);
        Map<String, String> form = new LinkedHashMap<>();
        // Splits the body on & and each pair on its first = only, so a value holding = stays
        // whole; a pair without = would throw, and a repeated key keeps its last value.
        for (String pair : new String(browser.postedData, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("LOCALKEY01", form.get("key"));
        // 7,800 with 18 % tax is 9,204, and 9,204 less 3,000 gives the posted 6,204.00.
        assertEquals("6204.00", form.get("amount")); // 2 x 3,900 + 18 % tax, less the employer's 3,000
        assertEquals("Amit", form.get("firstname"));
        assertEquals("amit.verma@betalogistics.example", form.get("email"));
        assertEquals("9876500003", form.get("phone"));
        assertEquals(ServiceAPI.PAYMENT_SUCCESS_URL, form.get("surl"));
        assertEquals(ServiceAPI.PAYMENT_FAILURE_URL, form.get("furl"));
        // PayU's hash over the posted fields, with the merchant's salt
        assertEquals(sha512(String.join("|", form.get("key"), form.get("txnid"), form.get("amount"), form.get("productinfo"),
                form.get("firstname"), form.get("email"), "", "", "", "", "", "", "", "", "", "", "LOCALSALT01")), form.get("hash"));

        // PayU sends the browser back to the return address
        browser.getWebViewClient().onPageStarted(web, ServiceAPI.PAYMENT_SUCCESS_URL, null);
        // A one-slot array lets the polling lambda hand the started Intent back out.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        // Though the browser returned to the success address, the failure toast is expected: no
        // payment was received for this transaction, as the saved record below shows.
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        String saved = server.savedPayment(form.get("txnid"));
        assertNotNull("payment not saved", saved);
        assertTrue(saved, saved.contains("\"Status\":\"failure\"") && saved.contains("no payment received"));
    }

    @Test
    public void withoutAPaymentRequestTheUserIsToldAndTheScreenCloses() {
        signInAs("priya", "Priya@123"); // her client takes premiums offline: the portal has no PayU request
        PaymentGateway pay = Robolectric.buildActivity(PaymentGateway.class).setup().get();
        waitFor(pay::isFinishing);
        assertEquals("Payment details are not available. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((PostingWebView) Shadow.extract(pay.findViewById(R.id.webPaymentGateway))).postedUrl);
    }
}
