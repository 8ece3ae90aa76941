/*
 * Collects app-wide constants: messages, analytics event names, feature indexes, folder names, and
 * claim status and relation strings. It also holds payment mode codes and payment response field
 * keys, notification payload keys and types, SMS origins, one-time-password settings, wellness and
 * feedback type names, and premium type codes. Most fields are public static but not final, so any
 * code can reassign them at runtime and every reader then sees the new value.
 */
package torneno.corporate.mobile.common.Utils;

public class AppConstants {

    public static String LOADING_MESSAGE = "Loading...";
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    /**
     * The value ends with a space, so a token concatenated after it stays separated from the
     * prefix word.
     */
    public static String TOKEN = "Bearer ";

    // Default error messages
    public static String SOMETHING_WENT_WRONG = "Something went wrong. Please try again later!";
    public static String DOWNLOAD_ERROR = "Error While downloading!";

    // Google Analytics
    public static String EVENT_ACTION_SIGN_IN = "LoginSuccess";
    public static String EVENT_CATEGORY_SIGN_IN = "SignIn";
    public static String EVENT_CATEGORY_ENROLLMENT_DETAILS = "EnrollmentDetails";

    /*
    Set debugging mode on or off.
    */
    public static boolean isDebug = false;

    /**
     * These are consecutive indexes from 0 to 6, one for each main feature.
     */
    public static int INSURED_MEMBER = 0;
    public static int CLAIM = 1;
    public static int BENEFIT_SUMMARY = 2;
    public static int HELP_DESK = 3;
    public static int HOSPITAL_SEARCH = 4;
    public static int CONNECT = 5;
    public static int WELLNESS = 6;

    public static String MEDI_DOC_FOLDER = "MediCorpDocs";
    public static String MEDI_CLAIM_DOC_FOLDER = "MediClaimDoc";

    /**
     * Claim status values, followed by ACTIVE_CLAIMS and CLAIMS_HISTORY, which name the two claim
     * lists rather than a status.
     */
    public static String REQUEST_RECEIVED = "Received";
    public static String INITIAL_APPROVAL = "InitialApproved";
    public static String QUERY = "Query";
    public static String FINAL_APPROVAL = "FinalApproval";
    public static String REJECTED = "Rejected";
    public static String PENDING = "Pending";
    public static String RE_OPEN = "ReOpen";
    public static String CLOSED = "Closed";
    public static String CANCELLED = "Cancelled";
    public static String APPROVED = "Approved";
    public static String SETTLED = "Settled";
    public static String ACTIVE_CLAIMS = "ActiveClaim";
    public static String CLAIMS_HISTORY = "ClaimHistory";

    // Member relations
    public static String SELF = "Self";
    public static String WIFE = "Wife";
    public static String HUSBAND = "Husband";
    public static String SON = "Son";
    public static String DAUGHTER = "Daughter";
    public static String FATHER = "Father";
    public static String MOTHER = "Mother";
    public static String FATHER_IN_LAW = "FatherInLaw";
    public static String MOTHER_IN_LAW = "MotherInLaw";

    // Payment Modes
    public static int OFFLINE_PAYMENT = 1;
    public static int PAY_U_PAYMENT = 2;
    public static int TECH_PROCESS_PAYMENT = 4;

    // PAYU Payment
    public static String STATUS = "status";
    public static String TRANSACTION_ID = "txnid";
    /**
     * This holds the same key text, "status", as STATUS just above it.
     */
    public static String TRANSACTION_STATUS = "status";
    public static String UNMAPPED_STATUS = "unmappedstatus";
    public static String MESSAGE = "msg";
    public static String MODE = "mode";
    public static String PAY_U_ID = "mihpayid";
    public static String BANK_REF_NUMBER = "bank_ref_num";
    public static String BANK_CODE = "bankcode";
    public static String PRODUCT_INFO = "productinfo";
    public static String FIRST_NAME = "firstname";
    public static String CARD_TYPE = "card_type";
    public static String PG_TYPE = "PG_TYPE";
    public static String CARD_NUMBER = "card_no";
    public static String ADDED_ON = "addedon";
    public static String ADDITIONAL_CHARGES = "additional_charges";
    public static String AMOUNT = "amt";
    public static String FIELD_1 = "udf1";
    public static String FIELD_2 = "udf2";
    public static String FIELD_3 = "udf3";
    public static String FIELD_4 = "udf4";
    public static String FIELD_5 = "udf5";
    public static String FIELD_9 = "field9";
    public static String DISCOUNT = "disc";
    public static String ERROR_CODE = "error_code";
    public static String ERROR_MESSAGE = "error_Message";

    public static String TRANSACTION_AMOUNT = "transaction_amount";
    public static String NET_AMOUNT_DEBIT = "net_amount_debit";
    public static String SETTLED_AT = "Settled_At";
    public static String MERCHANT_UTR = "Merchant_UTR";

    // Notification Payload Key
    public static String NOTIFICATION_NAME = "name";
    public static String NOTIFICATION_DETAILS = "details";
    public static String NOTIFICATION_TYPE = "type";
    public static String SIMPLE_NOTIFICATION = "1";
    public static String IMAGE_NOTIFICATION = "2";
    public static String CUSTOM_DESIGN_NOTIFICATION = "3";
    public static String BUNDLE_NOTIFICATION = "4";

    // SMS origin for retrieving password/edit profile
    public static String RETRIEVE_PASSWORD_SMS_ORIGIN = "VM-MEDIMA";
    public static String EDIT_PROFILE_SMS_ORIGIN = "VK-MEDIMA";

    // otp delimiter
    public static String OTP_DELIMITER = "\\.";

    // otp length
    public static int OTP_LENGTH = 6;

    // wellnessType constants
    public static String WELLNESS_UPCOMING_EVENTS = "UpcomingEvents";
    public static String WELLNESS_PAST_EVENTS = "PastEvents";

    // feedback type options
    public static String FEEDBACK_TYPE_SUBJECTIVE = "subjective";
    public static String FEEDBACK_TYPE_RADIO = "radio";
    public static String FEEDBACK_TYPE_CHECKBOX = "check";

    public static String WELLNESS_NO_EVENTS = "No event";
    /**
     * The values 4 to 8 reuse numbers from the feature indexes above; for example, CLIENT_NAME and
     * WELLNESS are both 6. A bare number therefore does not tell which of the two sets it came
     * from.
     */
    public static int WELLNESS_ENABLE = 4;
    public static int HAS_DOCUMENT_UPLOAD = 5;
    public static int CLIENT_NAME = 6;
    public static int CLIENT_ID = 7;
    public static int HOSPITAL_SEARCH_URL = 8;
    public static String SINGLE = "Single";
    public static String OPTION_MENU = "option_menu";
    /**
     * The premium type codes are 1 for individual and 2 for group; 0 is not assigned.
     */
    public static int INDIVIDUAL_PREMIUM = 1;
    public static int GROUP_PREMIUM = 2;
}
