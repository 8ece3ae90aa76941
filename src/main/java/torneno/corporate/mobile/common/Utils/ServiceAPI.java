/*
 * Holds the service endpoints as string constants: relative paths that HttpUtility joins to
 * URL_BASE, plus absolute payment-gateway and store addresses. The fields are public, static and
 * not final, so any code can reassign them. A change to URL_BASE affects each HttpUtility built
 * afterwards.
 */
package torneno.corporate.mobile.common.Utils;

/**
 * Constants for Service APIs.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ServiceAPI {
	 private static final String SERVER_ADDRESS = "https://portal.example";

    /**
     * The base ends with a slash because the relative paths below begin without one.
     */
    public static String URL_BASE =  SERVER_ADDRESS + "/api/";

    /**
     * These two addresses, like PAYMENT_TRANSACTION_DETAILS, contain the domain text HttpUtility
     * checks for, so it would use them without the base prefix. The success and failure addresses
     * below do not contain that text.
     */
    public static String PAYMENT_LIVE_URL = "https://secure.payu.in/_payment";
    public static String PAYMENT_TEST_URL = "https://test.payu.in/_payment";

    public static String PAYMENT_REQUEST_DETAILS = "v1/Enrollments/GetRequest/";
    
    public static String PAYMENT_SUCCESS_URL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
    public static String PAYMENT_FAILURE_URL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";
    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
    public static String PAYMENT_TRANSACTION_DETAILS = "https://info.payu.in/merchant/postservice.php?form=2";
    
    public static String SAVE_PAYMENT_DETAILS = "v1/Enrollments/SaveResponse/";
	
	/**
	 * HttpUtility tests URLs for this lowercase text: such requests neither ask for gzip nor get
	 * gunzipped. The test is case-sensitive, so SEND_NOTIFICATION_TOKEN, spelled with a capital T,
	 * still takes the gzip path.
	 */
	public static String GET_TOKEN = "token";
	public static String BENEFIT_SUMMARY_URL = "v1/Enrollments/MobileBenefitSummery/";
	public static String CHANGE_PASSWORD_URL = "v1/Users/ChangePassword/";
	
	public static String CLAIM_FORM_URL = "v1/Enrollments/ClaimForm/";
	public static String ENROLLMENT_CONFIRM_URL = "v1/Enrollments/Confirm/";
	public static String ENROLLMENT_DETAILS_URL = "v1/Enrollments/details/";
	public static String GET_INITIAL_DETAILS_URL = "v1/Enrollments/name/";
	public static String GET_INITIAL_DETAILS_URL_V2 = "v2/Enrollments/name/";
	
	public static String ENROLLMENT_UPDATE_URL = "v1/Enrollments/UpdateMobile/";	
	/**
	 * An empty or null reply to a request built with exactly this path makes AsyncHttpRequest
	 * clear the stored settings.
	 */
	public static String ENROLLMENT_CHECK_URL = "v1/Enrollments/isEnrolled/";
	public static String CLIENT_HRA_CHECK_URL = "v1/Enrollments/ClientHRAStatus/";
	public static String CONNECT_DETAILS_URL = "v1/Enrollments/ConnectDetails/";
	public static String DASHBOARD_DETAILS_URL = "v1/Enrollments/DashboardDetails/";
	public static String ENROLLMENT_CHANGE_SI = "v1/Enrollments/ChangeSIMobile";
	public static String ENROLLMENT_CHANGE_TOP_UP = "v1/Enrollments/ChangeTopUpMobile";
	
	public static String ECARD_DOWNLOAD_URL = "v1/Users/Ecard/";
	public static String FAQ_CATEGORY_URL = "v1/FAQ/Categories";
	public static String FAQ_DETAILS_URL = "v1/FAQ/Details/";
	public static String FAQ_SEND_QUERY_URL = "v1/FAQ/SendQuery";

	public static String SEND_OTP_URL = "v1/users/ClientSendOTP/";
	public static String CONFIRM_OTP_URL = "v1/users/ConfirmOTP/";
	public static String REGISTER_EMPLOYEE = "v1/users/Register/";
	public static String PROFILE_DETAILS_URL = "v1/Users/Profile/";
	public static String UPDATE_PROFILE_URL = "v1/users/UpdateProfile/";
	
	public static String GET_TERMS_AND_CONDITIONS_URL = "v1/Enrollments/GetTermConditionFile/";
	public static String SEARCH_HOSPITALS_URL = "v1/Hospitals/Search/";
	public static String PATIENT_LIST_URL = "v1/Claim/PatientList/";
	
	public static String RESET_PASSWORD = "v1/users/ResetPassword";
	public static String SEND_MOBILE_NO_FOR_RETRIEVE_PASSWORD = "v1/users/SendOTP/";
	
	public static String FIND_EMPLOYEE = "v1/users/FindEmployee";

	public static String PRE_AUTHORIZATION_CLAIM = "v1/EmployeeClaims/PreAuthClaimsMobile";
	
	public static String REIMBURSEMENT_CLAIM = "v1/EmployeeClaims/ReimbusementClaimsMobile";
		
	public static String SEND_NOTIFICATION_TOKEN = "v1/Enrollments/UpdateAppNotificationToken/";
	
	public static String GET_ALL_WELLNESS_EVENTS_URL = "v1/Wellness/Events/";
	public static String GET_WELLNESS_EVENT_DETAILS_URL = "v1/Wellness/EventDetails/";
	public static String WELLNESS_EVENT_LIKE_URL = "v1/Wellness/Like/";
	public static String WELLNESS_EVENT_UNLIKE_URL = "v1/Wellness/UnLike/";
	public static String WELLNESS_EVENT_REGISTER_URL = "v1/Wellness/RegisterEvent/";	
	public static String GET_CLAIM_DOCUMENT_LIST_URL = "v1/Claim/ClaimDocumentList";
	public static String UPLOAD_CLAIM_DOCUMENT_URL = "v1/Claim/UploadClaimDoc";
	public static String SEND_CLAIM_DOCUMENT_MAIL_URL = "v1/Claim/SendDocEmail";

}
