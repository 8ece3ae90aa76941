package torneno.corporate.mobile.common.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.entities.EmpRegisterData;
import torneno.corporate.mobile.common.listeners.OnSendRegistrationTokenDoneListener;
import torneno.corporate.mobile.common.postData.SendRegistrationTokenRequest;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.TokenDTO;
import torneno.corporate.mobile.postlogin.entities.NotificationData;
import torneno.corporate.mobile.prelogin.entities.Country;

/**
 * Static helpers shared by the whole app: user messages, text, dates and amounts, device checks,
 * and the one preferences file that holds the session.
 */
public class Utilities {

    public static final String TAG = Utilities.class.getSimpleName();

    /**
     * The kind of a message shown with ShowMessage.
     */
    public enum MESSAGE_TYPE {ERROR, SUCCESS, INFO}

    // The preferences file and its keys. "tokenInfo", "isLoggedIn" and "empMemDTO" are also
    // written directly by callers through getPreferencesEditor.
    private static final String PREF_FILE_NAME = "MediCorporatePrefs";
    private static final String PREF_TOKEN_INFO = "tokenInfo";
    private static final String PREF_IS_LOGGED_IN = "isLoggedIn";
    private static final String PREF_EMP_MEMBER = "empMemDTO";
    private static final String PREF_INITIAL_DETAILS = "initialDetails";
    private static final String PREF_PAYMENT_MODE = "paymentMode";
    private static final String PREF_IS_ENROLLMENT = "isEnrollment";
    private static final String PREF_EMP_REGISTER_INFO = "empRegisterInfo";
    private static final String PREF_OTP_MOB_NO = "otpMobNo";
    private static final String PREF_LOGIN_EVENT_TIME = "loginEventTime";
    private static final String PREF_LOGIN_USER_NAME = "currentLoginUserName";
    private static final String PREF_CURRENT_HIT_URL = "currentHitURL";
    private static final String PREF_CURRENT_HIT_URL_RES = "currentHitUrlRes";
    private static final String PREF_NOTIFICATION_DATA = "notificationData";
    private static final String PREF_REG_TOKEN = "regToken";

    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private static final String TIME_FORMAT = "hh:mm a";
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    // ---------------------------------------------------------------------------------------
    // Messages and text
    // ---------------------------------------------------------------------------------------

    /**
     * Shows the message as a toast, long for errors. A null or empty message shows nothing. Calls
     * from a background thread are posted to the main thread.
     */
    public static void ShowMessage(final Context context, final String message, final MESSAGE_TYPE type) {
        if (context == null || message == null || message.length() == 0)
            return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, message,
                            type == MESSAGE_TYPE.ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper())
            show.run();
        else
            new Handler(Looper.getMainLooper()).post(show);
    }

    /**
     * Returns the text, or "" for null.
     */
    public static String getString(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (isAboveNougat())
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html);
    }

    /**
     * Formats an amount as Indian rupees with Indian digit grouping and two decimals, e.g.
     * "100000" gives "Rs.1,00,000.00". Text that is not a number, and a zero amount, are returned
     * unchanged: PremiumCalculationActivity reads "0.0" or "0" as no top-up chosen.
     */
    public static String formateAmount(String amount) {
        try {
            double value = Double.parseDouble(amount.trim());
            if (value == 0)
                return amount;
            String plain = String.format(Locale.US, "%.2f", Math.abs(value));
            String sign = value < 0 ? "-" : "";
            String intPart = plain.substring(0, plain.indexOf('.'));
            String decPart = plain.substring(plain.indexOf('.'));
            // The last three digits form one group; the digits before them go in pairs.
            StringBuilder grouped = new StringBuilder();
            if (intPart.length() > 3) {
                String head = intPart.substring(0, intPart.length() - 3);
                for (int i = 0; i < head.length(); i++) {
                    if (i > 0 && (head.length() - i) % 2 == 0)
                        grouped.append(',');
                    grouped.append(head.charAt(i));
                }
                grouped.append(',').append(intPart.substring(intPart.length() - 3));
            } else {
                grouped.append(intPart);
            }
            return "Rs." + sign + grouped + decPart;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return getString(amount);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Dates
    // ---------------------------------------------------------------------------------------

    /**
     * Date as "dd-MM-yyyy"; "" for null.
     */
    public static String parseDateToString(Date date) {
        if (date == null)
            return "";
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Parses "dd-MM-yyyy"; null when the text is not such a date.
     */
    public static Date parseStringToDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            format.setLenient(false);
            return format.parse(date);
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Time of day as "hh:mm a", e.g. "02:30 PM"; "" for null.
     */
    public static String getTimeFromDate(Date date) {
        if (date == null)
            return "";
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(date);
    }

    /**
     * Re-formats a date sent by the server (yyyy-MM-dd'T'HH:mm:ss, dd-MM-yyyy or yyyy-MM-dd) with
     * outPattern. Text in none of these forms is returned unchanged.
     */
    public static String getFormattedDateInString(String date, String outPattern) {
        if (date == null)
            return "";
        String[] inPatterns = {SERVER_DATE_FORMAT, DATE_FORMAT, "yyyy-MM-dd"};
        for (String inPattern : inPatterns) {
            try {
                SimpleDateFormat inFormat = new SimpleDateFormat(inPattern, Locale.US);
                inFormat.setLenient(false);
                Date parsed = inFormat.parse(date.trim());
                return new SimpleDateFormat(outPattern, Locale.US).format(parsed);
            } catch (Exception e) {
                // try the next pattern
            }
        }
        return date;
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------------------------------
    // Device, network and platform
    // ---------------------------------------------------------------------------------------

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return false;
        }
    }

    /**
     * True from Android 7.0 (API 24) on.
     */
    public static boolean isAboveNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * True from Android 6.0 (API 23) on.
     */
    public static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The MIME type of a content URI from its provider, otherwise from the file extension;
     * "application/octet-stream" when unknown.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType = null;
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                mimeType = context.getContentResolver().getType(uri);
            } else {
                String path = uri.getPath() != null ? uri.getPath() : uri.toString();
                int dot = path.lastIndexOf('.');
                if (dot >= 0 && dot < path.length() - 1) {
                    String extension = path.substring(dot + 1).toLowerCase(Locale.US);
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return mimeType != null ? mimeType : "application/octet-stream";
    }

    public static String getApplicationVersion() {
        try {
            Context context = ApplicationLoader.applicationContext;
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return "";
        }
    }

    public static String getDeviceMfg() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Reports a handled exception as an analytics event with the user info; safe on any thread.
     */
    public static void callCrashReport(Context context, Exception exception) {
        try {
            ApplicationLoader.trackEventV3("HandledException",
                    exception.getClass().getSimpleName() + ": " + exception.getMessage(),
                    ApplicationLoader.getUserInfo(), null);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Preferences
    // ---------------------------------------------------------------------------------------

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * The access token of the TokenDTO stored under "tokenInfo", trimmed; null when none is
     * stored.
     */
    public static String getPrefTokenInfo(Context context) {
        TokenDTO tokenDTO = getPrefJson(context, PREF_TOKEN_INFO, TokenDTO.class);
        if (tokenDTO == null || tokenDTO.getAccess_token() == null)
            return null;
        return tokenDTO.getAccess_token().trim();
    }

    /**
     * Ends the session: removes the token and the signed-in user's data. The device's
     * notification token, first sign-in time and notification list stay.
     */
    public static void ClearSettings(Context context) {
        getPreferencesEditor(context)
                .remove(PREF_TOKEN_INFO)
                .remove(PREF_IS_LOGGED_IN)
                .remove(PREF_EMP_MEMBER)
                .remove(PREF_INITIAL_DETAILS)
                .remove(PREF_PAYMENT_MODE)
                .remove(PREF_IS_ENROLLMENT)
                .remove(PREF_EMP_REGISTER_INFO)
                .remove(PREF_LOGIN_USER_NAME)
                .commit();
    }

    public static void setPrefInitialDetails(Context context, InitialNameDetailsDTO details) {
        getPreferencesEditor(context).putString(PREF_INITIAL_DETAILS, new Gson().toJson(details)).commit();
    }

    /**
     * The stored client details; null when none are stored.
     */
    public static InitialNameDetailsDTO getPrefInitialDetails(Context context) {
        return getPrefJson(context, PREF_INITIAL_DETAILS, InitialNameDetailsDTO.class);
    }

    /**
     * The value stored as JSON under key; null when none is stored or it cannot be read.
     */
    private static <T> T getPrefJson(Context context, String key, Type type) {
        try {
            String json = getPreferences(context).getString(key, null);
            if (json == null)
                return null;
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return null;
        }
    }

    public static void setPrefPaymentMode(Context context, int paymentMode) {
        getPreferencesEditor(context).putInt(PREF_PAYMENT_MODE, paymentMode).commit();
    }

    public static int getPrefPaymentMode(Context context) {
        return getPreferences(context).getInt(PREF_PAYMENT_MODE, 0);
    }

    public static void setPrefIsEnrollment(Context context, boolean isEnrolled) {
        getPreferencesEditor(context).putBoolean(PREF_IS_ENROLLMENT, isEnrolled).commit();
    }

    public static boolean getPrefIsEnrollment(Context context) {
        return getPreferences(context).getBoolean(PREF_IS_ENROLLMENT, false);
    }

    public static void setPrefEmpRegisterInfo(Context context, EmpRegisterData empRegisterData) {
        getPreferencesEditor(context).putString(PREF_EMP_REGISTER_INFO, new Gson().toJson(empRegisterData)).commit();
    }

    /**
     * The stored registration details; null when none are stored.
     */
    public static EmpRegisterData getPrefEmpRegisterInfo(Context context) {
        return getPrefJson(context, PREF_EMP_REGISTER_INFO, EmpRegisterData.class);
    }

    public static void setPrefOtpMobNo(Context context, String mobileNo) {
        getPreferencesEditor(context).putString(PREF_OTP_MOB_NO, mobileNo).commit();
    }

    public static String getPrefOtpMobNo(Context context) {
        return getPreferences(context).getString(PREF_OTP_MOB_NO, "");
    }

    public static void setPrefLoginEventTime(Context context, long time) {
        getPreferencesEditor(context).putLong(PREF_LOGIN_EVENT_TIME, time).commit();
    }

    /**
     * 0 until the first sign-in on this device.
     */
    public static long getPrefLoginEventTime(Context context) {
        return getPreferences(context).getLong(PREF_LOGIN_EVENT_TIME, 0);
    }

    public static void setCurrentLoginUserName(Context context, String userName) {
        getPreferencesEditor(context).putString(PREF_LOGIN_USER_NAME, userName).commit();
    }

    public static String getCurrentLoginUserName(Context context) {
        return getPreferences(context).getString(PREF_LOGIN_USER_NAME, "");
    }

    public static void setCurrentHitURL(Context context, String url) {
        getPreferencesEditor(context).putString(PREF_CURRENT_HIT_URL, url).commit();
    }

    public static String getCurrentHitURL(Context context) {
        return getPreferences(context).getString(PREF_CURRENT_HIT_URL, "");
    }

    /**
     * Stores the last response body; read back with getCurrentHitUrlRes.
     */
    public static void setCurrentUrlRes(Context context, String response) {
        getPreferencesEditor(context).putString(PREF_CURRENT_HIT_URL_RES, response).commit();
    }

    public static String getCurrentHitUrlRes(Context context) {
        return getPreferences(context).getString(PREF_CURRENT_HIT_URL_RES, "");
    }

    public static synchronized void setNotificationDataArray(Context context, ArrayList<NotificationData> notifications) {
        getPreferencesEditor(context).putString(PREF_NOTIFICATION_DATA, new Gson().toJson(notifications)).commit();
    }

    /**
     * The stored notifications; null when none are stored.
     */
    public static synchronized ArrayList<NotificationData> getNotificationDataArray(Context context) {
        return getPrefJson(context, PREF_NOTIFICATION_DATA, new TypeToken<ArrayList<NotificationData>>() {
        }.getType());
    }

    /**
     * The push notification registration token; null when none is stored.
     */
    public static String getPrefRegToken(Context context) {
        return getPreferences(context).getString(PREF_REG_TOKEN, null);
    }

    /**
     * Keeps a non-empty push token and, when signed in, sends the stored token to the server.
     * An empty or null token keeps the one stored before. The context must be an Activity.
     */
    public static void sendTokenForNotification(Context context, String fcmToken) {
        if (fcmToken != null && fcmToken.length() > 0)
            getPreferencesEditor(context).putString(PREF_REG_TOKEN, fcmToken).commit();

        String regToken = getPrefRegToken(context);
        if (getPrefTokenInfo(context) != null && !isNullOrEmpty(regToken)) {
            SendRegistrationTokenRequest request = new SendRegistrationTokenRequest(context);
            request.setListener(new OnSendRegistrationTokenDoneListener() {
                @Override
                public void onSendRegistrationTokenDone() {
                    Log.i(TAG, "Notification token sent");
                }

                @Override
                public void onSendRegistrationTokenFailed(Boolean bRetry) {
                    Log.i(TAG, "Notification token not sent");
                }
            });
            request.sendRegistrationToken();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Other
    // ---------------------------------------------------------------------------------------

    /**
     * The value of key in a push payload; "" when absent.
     */
    public static String getPayloadData(Map<String, String> data, String key) {
        if (data == null)
            return "";
        return getString(data.get(key));
    }

    /**
     * The icon for a claim status (AppConstants claim statuses); pending for unknown ones.
     */
    public static Drawable getStatusImage(Context context, String status) {
        int resId;
        if (AppConstants.REQUEST_RECEIVED.equalsIgnoreCase(status)
                || AppConstants.RE_OPEN.equalsIgnoreCase(status)) {
            resId = R.drawable.ic_status_received;
        } else if (AppConstants.INITIAL_APPROVAL.equalsIgnoreCase(status)
                || AppConstants.FINAL_APPROVAL.equalsIgnoreCase(status)
                || AppConstants.APPROVED.equalsIgnoreCase(status)
                || AppConstants.SETTLED.equalsIgnoreCase(status)) {
            resId = R.drawable.ic_status_approved;
        } else if (AppConstants.QUERY.equalsIgnoreCase(status)) {
            resId = R.drawable.ic_status_query;
        } else if (AppConstants.REJECTED.equalsIgnoreCase(status)
                || AppConstants.CANCELLED.equalsIgnoreCase(status)) {
            resId = R.drawable.ic_status_rejected;
        } else if (AppConstants.CLOSED.equalsIgnoreCase(status)) {
            resId = R.drawable.ic_status_closed;
        } else {
            resId = R.drawable.ic_status_pending;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The icon for the latest claim status; the same icons as getStatusImage.
     */
    public static Drawable getLatestStatusImage(Context context, String status) {
        return getStatusImage(context, status);
    }

    /**
     * The countries offered for the mobile number, with their dialling codes.
     */
    public static ArrayList<Country> getCountryList(Context context) {
        ArrayList<Country> countries = new ArrayList<>();
        countries.add(new Country("India", "91"));
        countries.add(new Country("United States", "1"));
        countries.add(new Country("United Kingdom", "44"));
        countries.add(new Country("United Arab Emirates", "971"));
        countries.add(new Country("Saudi Arabia", "966"));
        countries.add(new Country("Qatar", "974"));
        countries.add(new Country("Kuwait", "965"));
        countries.add(new Country("Oman", "968"));
        countries.add(new Country("Singapore", "65"));
        countries.add(new Country("Australia", "61"));
        countries.add(new Country("Nepal", "977"));
        countries.add(new Country("Sri Lanka", "94"));
        return countries;
    }
}
