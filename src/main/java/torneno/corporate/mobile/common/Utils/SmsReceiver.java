package torneno.corporate.mobile.common.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import torneno.corporate.mobile.common.listeners.OnSmsReceivedListener;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED. For an SMS from the password-retrieval or
 * edit-profile sender it passes the OTP it contains to the bound listener.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiver.class.getSimpleName();

    private static OnSmsReceivedListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null)
                return;
            // The parts of a long SMS arrive together; join the ones from our senders.
            StringBuilder body = new StringBuilder();
            for (SmsMessage message : messages) {
                if (message == null)
                    continue;
                String sender = message.getDisplayOriginatingAddress();
                if (sender != null && (sender.toUpperCase().contains(AppConstants.RETRIEVE_PASSWORD_SMS_ORIGIN)
                        || sender.toUpperCase().contains(AppConstants.EDIT_PROFILE_SMS_ORIGIN))) {
                    body.append(message.getDisplayMessageBody());
                }
            }
            if (body.length() == 0)
                return;

            String otp = getOtp(body.toString());
            if (otp != null && mListener != null) {
                mListener.onSmsReceived(otp);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The first run of exactly OTP_LENGTH digits in the sentences of the text (split at
     * OTP_DELIMITER), e.g. "123456" from "Your OTP is 123456. Do not share it."; null if none.
     */
    private static String getOtp(String text) {
        Pattern otpPattern = Pattern.compile("(?<!\\d)\\d{" + AppConstants.OTP_LENGTH + "}(?!\\d)");
        for (String part : text.split(AppConstants.OTP_DELIMITER)) {
            Matcher matcher = otpPattern.matcher(part);
            if (matcher.find())
                return matcher.group();
        }
        return null;
    }

    public static void bindListener(OnSmsReceivedListener listener) {
        mListener = listener;
    }
}
