/*
 * Decides which screen the app opens at launch. onCreate tags its intent and, only when the
 * network is available, either asks GetLatestVersionCode whether a newer version exists (non-debug
 * builds) or goes straight to proceedWithProcess. proceedWithProcess branches on the stored access
 * token: with none it opens ViewFlipperSampleActivity; with one it starts client-detail,
 * notification-token, profile and enrollment requests, and the enrollment result picks between the
 * dashboard and the enrollment-details path in showAppAvailability. onResume restarts the activity
 * when the intent lacks the onCreate tag, and each callback that navigates returns early once this
 * instance is finishing, so only one instance moves the user on.
 */
package torneno.corporate.mobile.prelogin.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.firebase.iid.FirebaseInstanceId;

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
import torneno.corporate.mobile.common.listeners.OnVersionUpdateListener;
import torneno.corporate.mobile.common.postData.EnrollmentDetailsRequest;
import torneno.corporate.mobile.common.postData.GetInitialDetailsRequest;
import torneno.corporate.mobile.common.postData.GetLatestVersionCode;
import torneno.corporate.mobile.common.postData.GetProfileDetailRequest;
import torneno.corporate.mobile.common.postData.IsEnrollmetRequest;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.postlogin.Dialogs.AppVersionUpdateDialog;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.EnrollmentActivity;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it is in place when
        // the splash layout is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        /*
        "Already created" is just an arbitrary string. It just has to match
        the string in onResume
         */
        getIntent().setAction("Already created");
        setContentView(R.layout.splash);
        try {
            // Without a network nothing else runs: no request is sent and the splash stays on
            // screen with no navigation and no message.
            if (Utilities.isNetworkAvailable(Splash.this)) {
                // Release builds make the version check gate the flow, while debug builds skip it
                // and go straight to proceedWithProcess.
                if(AppConstants.isDebug == false){
                    GetLatestVersionCode getLatestVersionCode =  new GetLatestVersionCode(Splash.this);
                    getLatestVersionCode.execute();
                    getLatestVersionCode.setListener(new OnVersionUpdateListener(){
                        public void OnVersionUpdate(Boolean result){
                            // A splash finished by the restart in onResume leaves the flow to
                            // the new one; the same holds in each callback below.
                            if (isFinishing()) return;
                            // When a newer version is reported, the full-screen update dialog is
                            // shown and proceedWithProcess is never called from here, so the
                            // launch flow stops at the dialog; touches outside it do not dismiss
                            // it.
                            if(result == true){//Found new version
                                final AppVersionUpdateDialog appVersionUpdateDialog = new AppVersionUpdateDialog(Splash.this);
                                appVersionUpdateDialog.setCanceledOnTouchOutside(false);
                                appVersionUpdateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                appVersionUpdateDialog.show();
                            }else{
                                proceedWithProcess();
                            }
                        }
                    });
                }else {
                    proceedWithProcess();
                }
            }
        } catch (Exception e) {
            // Any exception thrown while starting these checks is only logged through FileLog,
            // which leaves the user on the splash.
            FileLog.e(this.getClass().getName(),e);
        }
    }

    /**
     * Chooses the next screen from the access token in preferences: a null token goes to the intro
     * screen at once, and any other value sends several requests whose callbacks do the navigation
     * later.
     */
    private void proceedWithProcess() {
        String accessToken = Utilities.getPrefTokenInfo(Splash.this);
        IsEnrollmetRequest enrollmetRequest = new IsEnrollmetRequest(Splash.this);
        if (accessToken != null) {
            // The client-detail and profile requests below have listeners that do nothing, so the
            // flow never waits for them; they run alongside the enrollment check.
            checkForWellnessVisibility();
            Utilities.sendTokenForNotification(Splash.this, FirebaseInstanceId.getInstance().getToken());
            GetProfileDetailRequest profileDetailRequest = new GetProfileDetailRequest(Splash.this, false);
            profileDetailRequest.getRegisterProfile();
            profileDetailRequest.setListener(new OnGetProfileRequestDoneListener() {
                @Override
                public void onGetProfileRequestDone() {
                    //Nothing to do here
                }
            });
            enrollmetRequest.isEnrolled(accessToken);
            enrollmetRequest.setListener(new OnIsEnrollmentDoneListener() {
                // Holds the latest enrollment result for the anonymous listener; it is only read
                // within the same callback that sets it.
                boolean isEnrolledDone = false;

                @Override
                public void OnIsEnrollmentDone(Boolean result) {
                    if (isFinishing()) return;
                    isEnrolledDone = result;
                    // The result is saved in preferences before branching, so the stored
                    // enrollment flag matches whichever path is taken.
                    Utilities.setPrefIsEnrollment(Splash.this, result);
                    if(!isEnrolledDone){
                        // Passing true always selects the enrollment-details branch of
                        // showAppAvailability, never the maintenance screen.
                        showAppAvailability(true);
                    }else{
                        // Empty defaults make a missing stored InitialNameDetailsDTO fall through
                        // to the fetch branch: details null gives lengths 0, so
                        // GetInitialDetailsRequest runs.
                        String strClientID = "";
                        String strClientName = "";
                        InitialNameDetailsDTO details = Utilities.getPrefInitialDetails(Splash.this);
                        if (details != null) {
                            strClientID = details.getClientId();
                            strClientName = details.getClientName();
                        }
                        // Both client id and name must be non-empty to open the dashboard at once;
                        // for example, name North and id 17 log the event label North[17].
                        if(strClientID.length() > 0 && strClientName.length() > 0){
                            ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,
                                    strClientName + "[" + strClientID + "]", Utilities.getCurrentLoginUserName(Splash.this), null);
                            Intent intentDashboard = new Intent(Splash.this, DashboardActivity.class);
                            // NEW_TASK with CLEAR_TASK clears the existing task, so the splash
                            // leaves the back stack and Back from the dashboard cannot return to
                            // it.
                            intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intentDashboard);
                            overridePendingTransition(R.anim.slide_in,
                                    R.anim.slide_out);
                        }else{
                            // Here the dashboard is opened only after the client-detail request
                            // reports back, whatever responseResult is.
                            final GetInitialDetailsRequest clientDetailsRequest = new GetInitialDetailsRequest(Splash.this);
                            clientDetailsRequest.getClientDetails();
                            clientDetailsRequest.setListener(new OnCustomizeOptionDone() {
                                @Override
                                public void OnGetDetailsDone(boolean responseResult) {
                                    if (isFinishing()) return;
                                    // No client name or id is known on this path, so the event
                                    // label is just the empty brackets.
                                    ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,
                                            "[]", Utilities.getCurrentLoginUserName(Splash.this), null);
                                    Intent intentDashboard = new Intent(Splash.this, DashboardActivity.class);
                                    intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentDashboard);
                                    overridePendingTransition(R.anim.slide_in,
                                            R.anim.slide_out);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // With no stored token the user goes to the intro screen, again clearing the task so
            // the splash is not kept behind it.
            Intent intent = new Intent(Splash.this, ViewFlipperSampleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    @Override
    protected void onResume() {
        /*
        Check if onCreate has already been called. Android can sometimes
        skip onCreate, in which case the activity is restarted.
         */
        Log.v("Example", "onResume");
        String action = getIntent().getAction();
        // onCreate sets the tag and the else branch below clears it to null, so only the first
        // onResume after onCreate passes. For example, if the user leaves while the update dialog
        // is up and returns, onResume sees null and restarts the splash.
        if (action == null || !action.equals("Already created")) {
            // onCreate has NOT already been called, so let's force it to begin again
            Log.v("Example", "Force restart");
            // The new instance is started without the tag; its own onCreate sets it, so its first
            // onResume takes the else branch.
            Intent intent = new Intent(Splash.this, Splash.class);
            startActivity(intent);
            // After finish(), isFinishing() is true, so callbacks still pending for this instance
            // return without navigating.
            finish();
        } else {
            // onCreate has already been called, so we're all good
            getIntent().setAction(null);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics activity tracking is paired here and in onStop, so every start is matched by a
        // stop for the same activity.
        EasyTracker.getInstance(Splash.this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Get an instance of the Tracker
        EasyTracker.getInstance(Splash.this).activityStop(this);
    }

    /**
     * Check for wellness visibility
     */
    private void checkForWellnessVisibility() {
        // Nothing waits on this request, so the preference read of InitialNameDetailsDTO in the
        // enrollment callback is not ordered after it.
        final GetInitialDetailsRequest clientDetailsRequest = new GetInitialDetailsRequest(Splash.this);
        clientDetailsRequest.getClientDetails();
        clientDetailsRequest.setListener(new OnCustomizeOptionDone() {
            @Override
            public void OnGetDetailsDone(boolean responseResult) {
            }
        });
    }

    /**
     * With false it opens AppAvailableActivity and finishes the splash; with true it fetches
     * enrollment details and routes by payment mode.
     */
    private void showAppAvailability(boolean isAppAvailable) {
        //If the app is under maintenance
        if(!isAppAvailable){
            Intent intentDashboard = new Intent(Splash.this, AppAvailableActivity.class);
            intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentDashboard);
            finish();
            overridePendingTransition(R.anim.slide_in,
                    R.anim.slide_out);
        }else {
            EnrollmentDetailsRequest enrollmentDetailsRequest =  new EnrollmentDetailsRequest(Splash.this);
            // The token is read from preferences again rather than passed in from
            // proceedWithProcess.
            enrollmentDetailsRequest.getEnrollmentDetails(Utilities.getPrefTokenInfo(Splash.this));
            enrollmentDetailsRequest.setListner(new OnGetEnrollmentDetailsDone(){
                public void OnGetEnrollmentDetailsDone(ArrayList<MembersDTO> mList, HashMap<String, Integer> memberPlan, EmployeeDTO employeeDetails){
                    if (isFinishing()) return;
                    ApplicationLoader.trackEventV3(AppConstants.EVENT_CATEGORY_ENROLLMENT_DETAILS,
                            employeeDetails.getClientName() + "[" + employeeDetails.getClientId() + "]", Utilities.getCurrentLoginUserName(Splash.this), null);

                    // Offline or PayU payment modes open EnrollmentActivity, the tech-process mode
                    // shows an information dialog, and any other stored value leads to no
                    // navigation at all, leaving the splash on screen.
                    int iPaymentMode = Utilities.getPrefPaymentMode(Splash.this);
                    if (iPaymentMode == AppConstants.OFFLINE_PAYMENT ||
                            iPaymentMode == AppConstants.PAY_U_PAYMENT) {
                        Intent intentEnrollment = new Intent(Splash.this, EnrollmentActivity.class);
                        // Intent extras are looked up by key, so the reading activity must use
                        // these exact strings, spelling included.
                        intentEnrollment.putExtra("ListMemberDTO", mList);
                        intentEnrollment.putExtra("HashMapPlanMemebr", memberPlan);
                        intentEnrollment.putExtra("EmployeeDTO", employeeDetails);
                        intentEnrollment.putExtra("isExit", true);
                        intentEnrollment.putExtra("callFrom", "");
                        // Unlike the other exits this start sets no CLEAR_TASK flag, so the splash
                        // stays below EnrollmentActivity in the back stack.
                        startActivity(intentEnrollment);
                        overridePendingTransition(R.anim.slide_in,
                                R.anim.slide_out);
                    } else if (iPaymentMode == AppConstants.TECH_PROCESS_PAYMENT) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
                        builder.setTitle("Information!")
                                .setMessage(Utilities.fromHtml("Sorry! You cannot confirm your enrollment through APP.\n" +
                                        "Kindly visit the portal <a href=\"" +
                                        "https://portal.example" + "\">" +
                                        "portal.example" +
                                        "</a> and complete the enrollment.\n"))
                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling only closes the dialog; no navigation
                                        // follows, so the user stays on the splash.
                                        dialog.cancel();
                                    }
                                });

                        builder.create().show();
                    }
                }
                public void OnGetEnrollmentDetailsError(String message) {
                    if (isFinishing()) return;
                    // A failed details request shows the returned message; pressing OK runs
                    // Utilities.ClearSettings and then opens OptionActivity without finishing the
                    // splash.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
                    builder.setTitle("Error!")
                            .setMessage(message)
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    Utilities.ClearSettings(Splash.this);
                                    Splash.this.startActivity(new Intent(Splash.this, OptionActivity.class));
                                }
                            });

                    builder.create().show();
                }
            });
        }
    }
}
