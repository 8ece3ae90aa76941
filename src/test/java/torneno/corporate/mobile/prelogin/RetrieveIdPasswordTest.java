/*
 * Drives the forgotten-password screen (RetrievIdPasswordActivity) under Robolectric through step
 * 2, where a country code and mobile number request an OTP, and step 3, where the OTP is typed or
 * filled in from an incoming SMS. requestOtp brings the successful paths into step 3, and
 * smsArrives sends a hand-built SMS-DELIVER broadcast for the auto-fill case. resetAndSignIn
 * follows a confirmed OTP through ResetPasswordActivity to a sign-in that must reach the
 * dashboard. The valid OTP is read from server.lastOtp(MOBILE) only after it has been requested.
 */
package torneno.corporate.mobile.prelogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.Dialogs.CustomFetchingOTPDialog;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.prelogin.activities.ResetPasswordActivity;
import torneno.corporate.mobile.prelogin.activities.RetrievIdPasswordActivity;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RetrieveIdPasswordTest extends AppTestBase {
    /**
     * The registered number used for every successful request; requestOtp, server.lastOtp and the
     * SendOTP URL check all rely on it, while 9999900000 in the refusal test gets the
     * not-registered toast.
     */
    private static final String MOBILE = "9876500001";

    /**
     * setup() creates, starts and resumes the activity, so its views and listeners exist before a
     * test touches them; each call gives a new instance.
     */
    private static RetrievIdPasswordActivity screen() {
        return Robolectric.buildActivity(RetrievIdPasswordActivity.class).setup().get();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Step 2 as the user fills it: the country picked from the suggestions, then the number. */
    private static void requestOtp(RetrievIdPasswordActivity a) {
        AutoCompleteTextView country = a.findViewById(R.id.autoRetrieveOTPCountryCode);
        country.requestFocus();
        country.setText("Ind");
        // The suggestions filter asynchronously, so the test waits until "Ind" narrows the adapter
        // to exactly one entry before it picks.
        waitFor(() -> country.getAdapter().getCount() == 1);
        country.showDropDown(); // as the filtered list opens under the field on the device's visible window
        settle(100);
        // Committing "India" makes the field hold the dialing code "91" rather than the country
        // name, which the next assertion checks.
        country.onCommitCompletion(new CompletionInfo(0, 0, "India")); // the first suggestion picked
        assertEquals("91", country.getText().toString());
        ((EditText) a.findViewById(R.id.edtRetrieveOTPMobNo)).setText(MOBILE);
        a.findViewById(R.id.btnRetrieveGeneOTP).performClick();
        waitFor(() -> shown(a, R.id.layRetrieveStep3));
    }

    /** Sets the new password on the reset screen and signs in with it. */
    private static void resetAndSignIn(Activity from, String otp, String password) {
        // The OTP must travel to the reset screen in its "OTP" extra.
        ResetPasswordActivity reset = next(from, ResetPasswordActivity.class);
        assertEquals(otp, reset.getIntent().getStringExtra("OTP"));
        ((EditText) reset.findViewById(R.id.edtResetPassNewPass)).setText(password);
        ((EditText) reset.findViewById(R.id.edtResetPassConfirmPass)).setText(password);
        reset.findViewById(R.id.btnResetPassSubmit).performClick();
        next(reset, SignInActivity.class);
        // Signing in as ravi with the new password must reach DashboardActivity, which shows the
        // reset took effect for the account that owns MOBILE.
        assertTrue(signInAs("ravi", password) instanceof DashboardActivity);
    }

    /** The SMS as the phone's radio hands it to the app: a GSM deliver PDU in an SMS_RECEIVED broadcast. */
    private static void smsArrives(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] addr = gsm7(from), text = gsm7(body);
        // no SMSC, SMS-DELIVER, alphanumeric sender (length in semi-octets), PID 0, 7-bit, time stamp
        pdu.write(new byte[]{0x00, 0x04, (byte) (addr.length * 2), (byte) 0xD0}, 0, 4);
        pdu.write(addr, 0, addr.length);
        // After PID and DCS come the seven time-stamp octets and then the user-data length, which
        // for 7-bit text counts characters, not packed bytes; that is why this uses body.length()
        // and not text.length.
        pdu.write(new byte[]{0, 0, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) body.length()}, 0, 10);
        pdu.write(text, 0, text.length);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The platform's SMS parsing reads the "pdus" array and the "format" extra from an
        // SMS_RECEIVED intent.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    private static byte[] gsm7(String s) {
        // Rounds n septets up to whole bytes: 10 characters take 70 bits, and (70 + 7) / 8 = 9
        // bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            // bit is the offset where character i's seven bits start; & 0x7f keeps only those
            // seven bits.
            int bit = i * 7, c = s.charAt(i) & 0x7f;
            out[bit / 8] |= (byte) (c << (bit % 8));
            // A character that starts at bit offset 2 to 7 spills into the next byte: i = 1 starts
            // at bit 7, puts its lowest bit at the top of byte 0 and c >> 1 into byte 1. At
            // offsets 0 and 1 all seven bits fit in one byte.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }

    @Test
    public void otpBySmsConfirmsAndTheNewPasswordSignsIn() {
        RetrievIdPasswordActivity a = screen();
        requestOtp(a);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomFetchingOTPDialog);
        Dialog waiting = ShadowDialog.getLatestDialog();
        String otp = server.lastOtp(MOBILE);
        smsArrives(AppConstants.RETRIEVE_PASSWORD_SMS_ORIGIN, otp + " is your OTP to reset your password. Do not share it.");
        // The field must end up holding only the code, not the whole message text.
        waitFor(() -> otp.equals(((EditText) a.findViewById(R.id.edtRetrieveEnterOTP)).getText().toString()));
        assertFalse(waiting.isShowing());
        a.findViewById(R.id.btnRetrieveSubmit).performClick();
        resetAndSignIn(a, otp, "Ravi@456");
    }

    @Test
    public void alreadyHaveAnOtpConfirmsWithTheNumberOnRecord() {
        RetrievIdPasswordActivity first = screen();
        // With no OTP requested yet, the "have an OTP" link refuses with a toast and stays on step
        // 2.
        first.findViewById(R.id.txtRetriveIdPassHaveOTP).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OTP is Expired"));
        assertFalse(shown(first, R.id.layRetrieveStep3));
        requestOtp(first);
        first.finish();

        // later, on a fresh screen, the OTP is typed by hand
        RetrievIdPasswordActivity again = screen();
        again.findViewById(R.id.txtRetriveIdPassHaveOTP).performClick();
        assertTrue(shown(again, R.id.layRetrieveStep3));
        String otp = server.lastOtp(MOBILE);
        ((EditText) again.findViewById(R.id.edtRetrieveEnterOTP)).setText(otp);
        again.findViewById(R.id.btnRetrieveSubmit).performClick();
        assertEquals(otp, next(again, ResetPasswordActivity.class).getIntent().getStringExtra("OTP"));
    }

    @Test
    public void retrieveRefusesMissingFieldsUnknownNumbersAndWrongOtps() {
        RetrievIdPasswordActivity a = screen();
        EditText mobile = a.findViewById(R.id.edtRetrieveOTPMobNo), otp = a.findViewById(R.id.edtRetrieveEnterOTP);
        AutoCompleteTextView country = a.findViewById(R.id.autoRetrieveOTPCountryCode);
        // An empty form first reports the missing mobile number; once a number is given, the
        // missing country code is reported.
        a.findViewById(R.id.btnRetrieveGeneOTP).performClick();
        assertTrue(mobile.getError() != null);
        mobile.setText("9999900000");
        a.findViewById(R.id.btnRetrieveGeneOTP).performClick();
        assertTrue(country.getError() != null);

        // A code typed with "+" and not picked from the list is still accepted.
        country.setText("+91"); // typed, not picked
        a.findViewById(R.id.btnRetrieveGeneOTP).performClick();
        waitFor(() -> "This mobile number is not registered with us.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(a, R.id.layRetrieveStep2));
        // A refused number stays on step 2 and never opens the waiting dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomFetchingOTPDialog);

        mobile.setText(MOBILE);
        a.findViewById(R.id.btnRetrieveGeneOTP).performClick();
        waitFor(() -> shown(a, R.id.layRetrieveStep3));
        a.findViewById(R.id.txtStep3Back).performClick(); // the country code corrected, the OTP asked again
        country.setText("91");
        a.findViewById(R.id.btnRetrieveGeneOTP).performClick();
        // The country code goes into the path without "+", before the number:
        // v1/users/SendOTP/91/9876500001.
        assertEquals("v1/users/SendOTP/91/" + MOBILE, Utilities.getCurrentHitURL(a)); // the request sent
        waitFor(() -> shown(a, R.id.layRetrieveStep3));
        // Uses whichever of two codes differs from the real OTP, so the wrong code can never match
        // by chance.
        otp.setText(server.lastOtp(MOBILE).equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btnRetrieveSubmit).performClick();
        waitFor(() -> "The OTP is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(a).getNextStartedActivity() == null);

        // an SMS from another sender is not taken for the OTP
        smsArrives("VM-OTHERS", "123456 is not your OTP.");
        settle(200);
        assertFalse(otp.getText().toString().equals("123456"));

        // Resending clears the typed OTP and returns to step 2.
        a.findViewById(R.id.btnRetrieveResend).performClick();
        assertEquals("", otp.getText().toString());
        assertTrue(shown(a, R.id.layRetrieveStep2));
    }
}
