/*
 * onCreate sets up the WebView and its client, then asks the portal for the payment request. When
 * that arrives, it is stored in paymentReqDataDTO and its fields are posted as a form to the
 * checkout page. The WebViewClient watches each load for the success or failure URL and passes the
 * first one to onPaymentReturn. That method builds the verify hash and asks for the transaction
 * details, and savePaymentDetails posts those details to the portal before showPaymentOutcome
 * reports the result and goToDashboard closes the screen. paymentReqDataDTO is written once and is
 * read by the form builder, the return handler and the save step.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnGetPaymentRequestDoneListener;
import torneno.corporate.mobile.common.listeners.OnGetTransactionDetailsDoneListener;
import torneno.corporate.mobile.common.listeners.OnSendPaymentRequestDoneListener;
import torneno.corporate.mobile.common.postData.GetPaymentDataRequest;
import torneno.corporate.mobile.common.postData.GetTransactionDetailsRequest;
import torneno.corporate.mobile.common.postData.SendPaymentDataRequest;
import torneno.corporate.mobile.common.responseDTO.PaymentReqDataDTO;

/**
 * PayU payment of the enrollment premium. The payment request (key, transaction id, amount, hash,
 * payer details) comes from the portal; its fields are posted to the PayU checkout page in a
 * WebView. When PayU sends the browser to the success or failure URL, the transaction is verified
 * with PayU, the verified result is saved on the portal, the user is told the outcome and the
 * dashboard opens.
 */
public class PaymentGateway extends AppCompatActivity {

    private WebView webPaymentGateway;
    private ProgressBar pbPaymentGateway;
    /**
     * Null until the portal answers, and onPaymentReturn ignores any return URL seen before then.
     */
    private PaymentReqDataDTO paymentReqDataDTO;
    /**
     * Set by the first return URL, so the success/failure page is handled only once although both
     * shouldOverrideUrlLoading and onPageStarted may report it.
     */
    private boolean isPaymentReturnHandled = false;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so Google Analytics tracks the time this screen is
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);
        setTitle(R.string.screens_title_payment);
        // initUI runs first, so the client and settings are attached before openCheckout can post
        // into the WebView.
        initUI();
        getPaymentRequest();
    }

    private void initUI() {
        webPaymentGateway = (WebView) findViewById(R.id.webPaymentGateway);
        pbPaymentGateway = (ProgressBar) findViewById(R.id.pbPaymentGateway);

        WebSettings webSettings = webPaymentGateway.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Overview mode and the wide viewport together scale the checkout page to fit the screen
        // width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webPaymentGateway.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the return page, because the app
                // handles it instead.
                if (isPaymentReturnUrl(url)) {
                    onPaymentReturn(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // PayU reaches surl/furl by a form POST, which does not pass through
                // shouldOverrideUrlLoading; it is caught here.
                if (isPaymentReturnUrl(url)) {
                    view.stopLoading();
                    onPaymentReturn(url);
                    return;
                }
                // Only non-return pages show the progress bar, and onPageFinished hides it again.
                super.onPageStarted(view, url, favicon);
                pbPaymentGateway.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbPaymentGateway.setVisibility(View.GONE);
            }
        });
    }

    private void getPaymentRequest() {
        try {
            GetPaymentDataRequest paymentDataRequest = new GetPaymentDataRequest(PaymentGateway.this);
            paymentDataRequest.getPaymentRequestDetails();
            paymentDataRequest.setListener(new OnGetPaymentRequestDoneListener() {
                @Override
                public void onGetPaymentRequestDone(PaymentReqDataDTO reqDataDTO) {
                    // A null DTO is handled the same way as a failed request.
                    if (reqDataDTO == null) {
                        onGetPaymentRequestFailed();
                        return;
                    }
                    paymentReqDataDTO = reqDataDTO;
                    openCheckout();
                }

                @Override
                public void onGetPaymentRequestFailed() {
                    Utilities.ShowMessage(PaymentGateway.this, "Payment details are not available. Please try again later.", Utilities.MESSAGE_TYPE.ERROR);
                    // The screen closes because no checkout form can be built without the payment
                    // request.
                    finish();
                }
            });
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    /**
     * Posts the PayU form fields, URL-encoded, to the checkout page (the test page in debug
     * builds).
     */
    private void openCheckout() {
        try {
            String paymentUrl = AppConstants.isDebug ? ServiceAPI.PAYMENT_TEST_URL : ServiceAPI.PAYMENT_LIVE_URL;
            // The body is encoded as UTF-8 bytes, the same charset URLEncoder used on each field.
            // If an exception is thrown, it is only logged and no checkout page opens.
            webPaymentGateway.postUrl(paymentUrl, getCheckoutPostData().getBytes("UTF-8"));
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    /**
     * The form PayU's _payment page expects. The hash comes from the portal and covers key, txnid,
     * amount, productinfo, firstname, email and the empty udf1-udf5.
     */
    String getCheckoutPostData() throws Exception {
        // LinkedHashMap keeps insertion order, so the fields are posted in the order they are
        // written below.
        Map<String, String> postParams = new LinkedHashMap<>();
        postParams.put("key", paymentReqDataDTO.getKey());
        postParams.put(AppConstants.TRANSACTION_ID, paymentReqDataDTO.getTransactionId());
        postParams.put("amount", paymentReqDataDTO.getAmountPay());
        postParams.put(AppConstants.PRODUCT_INFO, paymentReqDataDTO.getProductName());
        postParams.put(AppConstants.FIRST_NAME, paymentReqDataDTO.getFirstName());
        postParams.put("lastname", paymentReqDataDTO.getLastName());
        postParams.put("email", paymentReqDataDTO.getEmailId());
        postParams.put("phone", paymentReqDataDTO.getMobileNo());
        postParams.put("surl", ServiceAPI.PAYMENT_SUCCESS_URL);
        postParams.put("furl", ServiceAPI.PAYMENT_FAILURE_URL);
        postParams.put("hash", paymentReqDataDTO.getHash());
        // These must stay empty unless the portal computes its hash over the same values.
        postParams.put(AppConstants.FIELD_1, "");
        postParams.put(AppConstants.FIELD_2, "");
        postParams.put(AppConstants.FIELD_3, "");
        postParams.put(AppConstants.FIELD_4, "");
        postParams.put(AppConstants.FIELD_5, "");

        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> entry : postParams.entrySet()) {
            // An "&" goes only between pairs, never before the first or after the last.
            if (postData.length() > 0) {
                postData.append("&");
            }
            // Each key and value is form-encoded, so a space becomes "+" and a comma becomes
            // "%2C". For example, an amount of "1,200 50" is posted as "amount=1%2C200+50". Values
            // go through Utilities.getString first because URLEncoder.encode cannot take null.
            postData.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(Utilities.getString(entry.getValue()), "UTF-8"));
        }
        return postData.toString();
    }

    private boolean isPaymentReturnUrl(String url) {
        // A prefix match, so a return URL with a query string or extra path still counts, while a
        // null URL never does.
        return url != null && (url.startsWith(ServiceAPI.PAYMENT_SUCCESS_URL) || url.startsWith(ServiceAPI.PAYMENT_FAILURE_URL));
    }

    /**
     * Handles PayU's return to the success or failure URL. The URL itself is not trusted: the
     * transaction is verified with PayU (verify_payment), and the verified details are saved on
     * the portal.
     */
    public void onPaymentReturn(String url) {
        // A return seen before the payment request arrived is dropped and leaves the flag unset.
        if (isPaymentReturnHandled || paymentReqDataDTO == null) {
            return;
        }
        // The flag is set before any network call, so a second report of the same page, or of the
        // other return URL, is ignored even while verification is pending.
        isPaymentReturnHandled = true;
        try {
            // The key and transaction id come from the request that was sent to PayU, not from the
            // return URL.
            final String key = Utilities.getString(paymentReqDataDTO.getKey());
            final String txnId = Utilities.getString(paymentReqDataDTO.getTransactionId());
            // PayU's verify hash: sha512(key|command|var1|salt).
            String verifyHash = sha512(key + "|verify_payment|" + txnId + "|" + Utilities.getString(paymentReqDataDTO.getPaySalt()));

            // The listener is attached before the verify request is started.
            GetTransactionDetailsRequest transactionDetailsRequest = new GetTransactionDetailsRequest(PaymentGateway.this);
            transactionDetailsRequest.setListener(new OnGetTransactionDetailsDoneListener() {
                @Override
                public void onGetTransactionDetailsDone(Map<String, String> transactionDetails) {
                    savePaymentDetails(transactionDetails);
                }

                @Override
                public void onGetTransactionDetailsFailure() {
                    Utilities.ShowMessage(PaymentGateway.this, "Payment failed", Utilities.MESSAGE_TYPE.ERROR);
                    goToDashboard();
                }
            });
            transactionDetailsRequest.getTransactionRequestDetails(key, verifyHash, txnId);
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    /**
     * Sends the verified transaction to the portal. Every field SendPaymentDataRequest reads is
     * given at least "", since a null form value cannot be posted; a transaction PayU did not find
     * carries only its status and message.
     */
    private void savePaymentDetails(Map<String, String> transactionDetails) {
        // Counts as paid only when the verified status equals "success" in any letter case.
        // "Success" is paid, while "pending", another value or a missing status counts as failed.
        final boolean isPaid = "success".equalsIgnoreCase(Utilities.getString(transactionDetails.get(AppConstants.TRANSACTION_STATUS)));
        try {
            Map<String, String> payuResponse = new HashMap<>();
            String[] responseKeys = {AppConstants.PAY_U_ID, AppConstants.MODE, AppConstants.TRANSACTION_STATUS,
                    AppConstants.TRANSACTION_ID, AppConstants.AMOUNT, AppConstants.DISCOUNT, AppConstants.PRODUCT_INFO,
                    AppConstants.FIRST_NAME, AppConstants.ERROR_CODE, AppConstants.BANK_REF_NUMBER, AppConstants.BANK_CODE,
                    AppConstants.PG_TYPE, AppConstants.UNMAPPED_STATUS, AppConstants.CARD_TYPE, AppConstants.NET_AMOUNT_DEBIT,
                    AppConstants.ADDED_ON, AppConstants.FIELD_1, AppConstants.FIELD_2, AppConstants.FIELD_3,
                    AppConstants.FIELD_4, AppConstants.FIELD_9, AppConstants.ERROR_MESSAGE, AppConstants.CARD_NUMBER};
            // Each expected key is filled with "" first and then overwritten by PayU's answer. For
            // example, if PayU did not find the transaction, it answers with only a status and a
            // message. The map then holds "" for every other key, the requested transaction id,
            // that status, and the message copied into the error message.
            for (String responseKey : responseKeys) {
                payuResponse.put(responseKey, "");
            }
            // The requested id is put in first, so it is present even when PayU's answer lacks
            // one; an id in the answer replaces it.
            payuResponse.put(AppConstants.TRANSACTION_ID, Utilities.getString(paymentReqDataDTO.getTransactionId()));
            // Keys in the answer that are not in responseKeys are added to the map as well.
            for (Map.Entry<String, String> entry : transactionDetails.entrySet()) {
                payuResponse.put(entry.getKey(), Utilities.getString(entry.getValue()));
            }
            // For a failed payment with no error message, PayU's general message is copied in so
            // the portal still receives a reason.
            if (!isPaid && payuResponse.get(AppConstants.ERROR_MESSAGE).length() == 0) {
                payuResponse.put(AppConstants.ERROR_MESSAGE, Utilities.getString(transactionDetails.get(AppConstants.MESSAGE)));
            }

            // These are request-side values the portal also needs, taken from the payment request
            // rather than from PayU's answer.
            Map<String, String> payuConfigValues = new HashMap<>();
            payuConfigValues.put("key", Utilities.getString(paymentReqDataDTO.getKey()));
            payuConfigValues.put("lastname", Utilities.getString(paymentReqDataDTO.getLastName()));
            payuConfigValues.put("email", Utilities.getString(paymentReqDataDTO.getEmailId()));
            payuConfigValues.put("phone", Utilities.getString(paymentReqDataDTO.getMobileNo()));
            payuConfigValues.put("hash", Utilities.getString(paymentReqDataDTO.getHash()));

            SendPaymentDataRequest sendPaymentDataRequest = new SendPaymentDataRequest(PaymentGateway.this);
            sendPaymentDataRequest.setListener(new OnSendPaymentRequestDoneListener() {
                @Override
                public void onSendPaymentRequestDone() {
                    // The outcome shown follows PayU's verified status and is shown only after the
                    // portal has accepted the details.
                    showPaymentOutcome(isPaid);
                }

                @Override
                public void onSendPaymentRequestFailed() {
                    // A payment PayU confirmed but the portal did not record gets its own message,
                    // while an unpaid one is reported as failed either way.
                    if (isPaid) {
                        Utilities.ShowMessage(PaymentGateway.this, "Payment is done, but it could not be updated. Please contact support.", Utilities.MESSAGE_TYPE.ERROR);
                        goToDashboard();
                    } else {
                        showPaymentOutcome(false);
                    }
                }
            });
            sendPaymentDataRequest.sendPaymentDetails(payuConfigValues, payuResponse);
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
            // If building the maps throws, the user still sees the verified outcome and reaches
            // the dashboard.
            showPaymentOutcome(isPaid);
        }
    }

    private void showPaymentOutcome(boolean isPaid) {
        if (isPaid) {
            Utilities.ShowMessage(PaymentGateway.this, "Payment successful", Utilities.MESSAGE_TYPE.SUCCESS);
        } else {
            Utilities.ShowMessage(PaymentGateway.this, "Payment failed", Utilities.MESSAGE_TYPE.ERROR);
        }
        goToDashboard();
    }

    private void goToDashboard() {
        Intent intentDashboard = new Intent(PaymentGateway.this, DashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the dashboard
        // cannot return to the checkout.
        intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentDashboard);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private static String sha512(String text) throws Exception {
        // SHA-512 gives 64 bytes, and each is written as two lowercase hex digits, for 128
        // characters in all.
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
        byte[] digest = messageDigest.digest(text.getBytes("UTF-8"));
        StringBuilder hexString = new StringBuilder();
        for (byte b : digest) {
            // The "& 0xff" turns the byte into an unsigned int, so a byte of -1 prints as "ff"
            // instead of a sign-extended "ffffffff".
            hexString.append(String.format("%02x", b & 0xff));
        }
        return hexString.toString();
    }
}
