/*
 * Signs a user in with an e-mail ID and password, then routes them by enrollment status. A click
 * validates both fields and sends the sign-in request. On a non-null token it stores the token in
 * shared preferences and chains asynchronous requests for client details, profile and enrollment
 * status. Enrolled users are logged to analytics and sent to the dashboard. For users not
 * enrolled, enrollment details are fetched, and the stored payment mode decides between the
 * enrollment screen and an information dialog. The eventTime and currentTime fields are set in the
 * sign-in callback and read by the later callbacks to decide whether each tracked event carries a
 * timestamp.
 */
package torneno.corporate.mobile.prelogin.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnCustomizeOptionDone;
import torneno.corporate.mobile.common.listeners.OnGetEnrollmentDetailsDone;
import torneno.corporate.mobile.common.listeners.OnGetProfileRequestDoneListener;
import torneno.corporate.mobile.common.listeners.OnIsEnrollmentDoneListener;
import torneno.corporate.mobile.common.listeners.OnSignInDoneListener;
import torneno.corporate.mobile.common.postData.EnrollmentDetailsRequest;
import torneno.corporate.mobile.common.postData.GetInitialDetailsRequest;
import torneno.corporate.mobile.common.postData.GetProfileDetailRequest;
import torneno.corporate.mobile.common.postData.IsEnrollmetRequest;
import torneno.corporate.mobile.common.postData.SignInRequest;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.common.responseDTO.TokenDTO;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.EnrollmentActivity;

public class SignInActivity extends AppCompatActivity {

    private EditText edtSignInPass;
    private EditText edtSignInMobEId;
    private Button btnSignIn;
    /**
     * Holds the stored login event time read after sign-in. 0 means none had been stored; in that
     * case currentTime is saved and attached to this event and to every later enrollment event of
     * the same sign-in.
     */
    long eventTime = 0;
    long currentTime = 0;

    /**
     * Set from the enrollment-status response and read again in the enrollment-details callback to
     * decide where to navigate.
     */
    boolean isEnrolledDone = false;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the analytics library sees this screen's start and
        // end.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        initUI();
        setFont();
        setUIListeners();
    }

    /**
     * Resets the password field to the default typeface before applying the dot mask, so it keeps
     * the same font as the ID field while its characters stay hidden.
     */
    private void setFont() {
        edtSignInPass.setTypeface(Typeface.DEFAULT);
        edtSignInPass.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void initUI() {
        edtSignInPass = (EditText) findViewById(R.id.edtSignInPass);
        edtSignInMobEId = (EditText) findViewById(R.id.edtSignInMobEId);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
    }

    private void setUIListeners() {

        findViewById(R.id.txtSignInRetrieveIdPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inteRetriveIdPass = new Intent(SignInActivity.this, RetrievIdPasswordActivity.class);
                startActivity(inteRetriveIdPass);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        findViewById(R.id.txtSignInSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inteSignUp = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(inteSignUp);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Both empty checks run independently so each blank field shows its own error
                    // at once; neither returns early.
                    if (edtSignInPass.getText().toString().equals("") || edtSignInPass.getText().toString().length() == 0) {
                        edtSignInPass.setError("Password is required");
                    }

                    if (edtSignInMobEId.getText().toString().equals("") || edtSignInMobEId.getText().toString().length() == 0) {
                        edtSignInMobEId.setError("E-mail ID is required");
                    }

                    // The request is only sent when both fields are non-empty; otherwise only the
                    // error markers set above remain.
                    if (!edtSignInMobEId.getText().toString().equals("") && !edtSignInPass.getText().toString().equals("")) {

                        SignInRequest signInRequest = new SignInRequest(SignInActivity.this);
                        signInRequest.signIn(edtSignInMobEId.getText().toString(), edtSignInPass.getText().toString());
                        // The listener is registered on the request after signIn is called; its
                        // callback receives either a token or null.
                        signInRequest.setSignInDoneListener(new OnSignInDoneListener() {
                            @Override
                            public void OnSignInDoneListener(TokenDTO dtoToken) {
                                // A null token ends the flow here; nothing is stored or started.
                                if (dtoToken != null) {
                                    SharedPreferences.Editor editor = Utilities.getPreferencesEditor(SignInActivity.this);
                                    Gson gson = new Gson();
                                    String gsonTokenInfo = gson.toJson(dtoToken);
                                    // The token is stored as JSON under "tokenInfo" along with the
                                    // logged-in flag. commit writes synchronously, so the
                                    // read-back just below sees the new values.
                                    editor.putString("tokenInfo", gsonTokenInfo);
                                    editor.putBoolean("isLoggedIn", true);
                                    editor.commit();

                                    // The access token is read back from preferences rather than
                                    // taken from dtoToken, and it is also passed to the enrollment
                                    // check below. An empty result stops the chain.
                                    String accessToken = Utilities.getPrefTokenInfo(SignInActivity.this);

                                    //Get Profile Details
                                    if (accessToken != null && !accessToken.equals("")) {
                                        // Starts a client-details fetch whose callback does
                                        // nothing, so its only effect is whatever the request
                                        // itself does.
                                        checkForWellnessVisibility();
                                        eventTime = Utilities.getPrefLoginEventTime(SignInActivity.this);
                                        // First-sign-in case: the current time is recorded once so
                                        // later events reuse it. A stored value of 0 means
                                        // currentTime is saved and sent with the event; any
                                        // non-zero stored value sends null instead.
                                        if (eventTime == 0) {
                                            currentTime = System.currentTimeMillis();
                                            Utilities.setPrefLoginEventTime(SignInActivity.this,currentTime );

                                            ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_SIGN_IN,AppConstants.EVENT_ACTION_SIGN_IN,edtSignInMobEId.getText().toString(),currentTime);
                                        }
                                        else{
                                            ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_SIGN_IN,AppConstants.EVENT_ACTION_SIGN_IN,edtSignInMobEId.getText().toString(),null);
                                        }

                                        // The profile fetch runs with an empty completion
                                        // listener, so navigation below does not wait for it.
                                        GetProfileDetailRequest profileDetailRequest = new GetProfileDetailRequest(SignInActivity.this, false);
                                        profileDetailRequest.getRegisterProfile();
                                        profileDetailRequest.setListener(new OnGetProfileRequestDoneListener() {
                                            @Override
                                            public void onGetProfileRequestDone() {


                                            }
                                        });

                                        //Check Enrollment Status
                                        IsEnrollmetRequest enrollmetRequest = new IsEnrollmetRequest(SignInActivity.this);
                                        // Enrollment status is checked with the stored token, and
                                        // its callback decides every navigation path out of this
                                        // screen after sign-in.
                                        enrollmetRequest.isEnrolled(accessToken);
                                        enrollmetRequest.setListener(new OnIsEnrollmentDoneListener() {
                                            @Override
                                            public void OnIsEnrollmentDone(Boolean isEnrolled) {
                                                isEnrolledDone = isEnrolled;
                                                // The result is persisted before branching so other
                                                // screens can read the enrollment flag.
                                                Utilities.setPrefIsEnrollment(SignInActivity.this, isEnrolled);
                                                if (!isEnrolledDone) {
                                                    // Passing true takes the enrollment-details branch
                                                    // of showAppAvailability, not the
                                                    // AppAvailableActivity branch.
                                                    showAppAvailability(true);
                                                } else {
                                                    String strClientID = "";
                                                    String strClientName = "";
                                                    // Client ID and name default to empty strings, so
                                                    // missing stored details fall through to the fetch
                                                    // branch below.
                                                    InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(SignInActivity.this);
                                                    if(initialNameDetailsDTO != null){
                                                        strClientID = initialNameDetailsDTO.getClientId();
                                                        strClientName = initialNameDetailsDTO.getClientName();
                                                    }

                                                    // With both values present the event label is built
                                                    // as name[id]; for example, name "X" and ID "7" give
                                                    // "X[7]". The same eventTime test as at sign-in
                                                    // picks whether currentTime or null is sent.
                                                    if(strClientID.length() > 0 && strClientName.length() > 0){
                                                        if(eventTime == 0) {
                                                            Log.e("Event Enrollment:SignIn", "" + currentTime);
                                                            ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,strClientName+"["+strClientID+"]",edtSignInMobEId.getText().toString(),currentTime);
                                                        }
                                                        else {
                                                            ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,strClientName+"["+strClientID+"]",edtSignInMobEId.getText().toString(),null);
                                                        }

                                                        Intent intentDashboard = new Intent(SignInActivity.this, DashboardActivity.class);
                                                        // NEW_TASK with CLEAR_TASK removes the sign-in
                                                        // screen and anything below it, so pressing back on
                                                        // the dashboard does not return here.
                                                        intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(intentDashboard);
                                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                    }
                                                    else {

                                                        // Details are fetched again, and the dashboard opens
                                                        // when the callback fires, whatever isDataAvailbale
                                                        // reports. The event label is then just "[]" because
                                                        // no name or ID is read.
                                                        GetInitialDetailsRequest clientDetailsRequest = new GetInitialDetailsRequest(SignInActivity.this);
                                                        clientDetailsRequest.getClientDetails();
                                                        clientDetailsRequest.setListener(new OnCustomizeOptionDone() {
                                                            @Override
                                                            public void OnGetDetailsDone(boolean isDataAvailbale) {

                                                                if(eventTime == 0) {
                                                                    Log.e("Event Enrollment:SignIn", "" + currentTime);
                                                                    ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,"[]",edtSignInMobEId.getText().toString(),currentTime);
                                                                }
                                                                else{
                                                                    ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,"[]",edtSignInMobEId.getText().toString(),null);
                                                                }

                                                                Intent intentDashboard = new Intent(SignInActivity.this, DashboardActivity.class);
                                                                intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(intentDashboard);
                                                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    FileLog.e(this.getClass().getName(),e);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first. The option screen is then started with CLEAR_TOP, so
        // an existing instance is reused and the screens above it are dropped.
        super.onBackPressed();
        Intent optionIntent = new Intent(this, OptionActivity.class);
        optionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(optionIntent);
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    /**
     * Fires a client-details request and ignores its completion; any data it fetches is handled
     * inside the request, not here.
     */
    private void checkForWellnessVisibility() {
        GetInitialDetailsRequest clientDetailsRequest = new GetInitialDetailsRequest(SignInActivity.this);
        clientDetailsRequest.getClientDetails();
        clientDetailsRequest.setListener(new OnCustomizeOptionDone() {
            @Override
            public void OnGetDetailsDone(boolean isDataAvailbale) {
            }
        });

    }

    /**
     * With false, it opens AppAvailableActivity as a fresh task and finishes this screen. With
     * true, it fetches enrollment details for the stored token and routes on the result.
     */
    private void showAppAvailability(boolean isEnrollmentAvailable){
        if(!isEnrollmentAvailable){
            Intent intentDashboard = new Intent(this, AppAvailableActivity.class);
            intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentDashboard);
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
        // The token is read from preferences again, so this relies on the sign-in callback having
        // committed it first.
        EnrollmentDetailsRequest enrollmentDetailsRequest = new EnrollmentDetailsRequest(this);
        enrollmentDetailsRequest.getEnrollmentDetails(Utilities.getPrefTokenInfo(this));
        enrollmentDetailsRequest.setListner(new OnGetEnrollmentDetailsDone() {
            @Override
            public void OnGetEnrollmentDetailsDone(ArrayList<MembersDTO> listMemberDetails, HashMap<String, Integer> hashMapPlanMemebr, EmployeeDTO employeeDTO) {

                // The label comes from the returned employee's client name and ID in name[id]
                // form, and is timestamped the same way as the sign-in event.
                if(eventTime == 0) {
                    Log.e("Event Enrollment:SignIn", "" + currentTime);
                    ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,employeeDTO.getClientName()+"["+employeeDTO.getClientId()+"]",edtSignInMobEId.getText().toString(),currentTime);

                }
                else {
                    ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,employeeDTO.getClientName()+"["+employeeDTO.getClientId()+"]",edtSignInMobEId.getText().toString(),null);

                }

                // The payment mode is read from preferences, so it has to be stored before this
                // callback runs for the branches below to match.
                int iPaymentMode = Utilities.getPrefPaymentMode(SignInActivity.this);
                // Offline and PayU modes continue enrollment in the app, passing members,
                // plan-member counts and employee details as extras. The tech-process mode only
                // shows an information dialog. Any other mode leaves the user on this screen.
                if (!isEnrolledDone
                        && (iPaymentMode == AppConstants.OFFLINE_PAYMENT || iPaymentMode == AppConstants.PAY_U_PAYMENT)) {
                    Intent intentEnrollment = new Intent(SignInActivity.this, EnrollmentActivity.class);
                    intentEnrollment.putExtra("ListMemberDTO", listMemberDetails);
                    intentEnrollment.putExtra("HashMapPlanMemebr", hashMapPlanMemebr);
                    intentEnrollment.putExtra("EmployeeDTO", employeeDTO);
                    // isExit is set to true and callFrom to empty for the enrollment screen to
                    // read; what they do is decided in that screen.
                    intentEnrollment.putExtra("isExit", true);
                    intentEnrollment.putExtra("callFrom", "");
                    startActivity(intentEnrollment);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else if (!isEnrolledDone
                        && iPaymentMode == AppConstants.TECH_PROCESS_PAYMENT) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
                    builder.setTitle("Information!")
                            .setMessage(
                                    Utilities.fromHtml("Sorry! You cannot confirm your enrollment through APP.\nKindly visit the portal "
                                            + "<a href=\"https://portal.example\">portal.example</a>"
                                            + " and complete the enrollment.\n"))
                            .setNeutralButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            // OK only dismisses the dialog, and the user stays on
                                            // the sign-in screen.
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog customDialog = builder.create();
                    customDialog.show();
                }
            }

            @Override
            public void OnGetEnrollmentDetailsError(String errorMessage) {
                // A failure shows the returned message as an error and ends the flow without
                // navigating.
                Utilities.ShowMessage(SignInActivity.this, errorMessage, Utilities.MESSAGE_TYPE.ERROR);
            }
        });
    }
    }
}
