/*
 * Builds the post-login home screen as a grid of tiles: each tap opens DashboardTabActivity with
 * an "Index" extra naming the tab, or shows FeatureNotAvailableDialog when the feature flags
 * stored in preferences (InitialNameDetailsDTO) leave that feature off. Creation inflates the
 * layout, binds views, sets tile visibility and then attaches listeners. The insured-member tile
 * chains asynchronous requests: dashboard details first, and on error an enrollment check, then
 * enrollment details routed by the stored payment mode. The hospital tile may download a linked
 * document, asking for storage permission first, and the permission callback finishes that
 * download.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnGetDashboardDetailsDone;
import torneno.corporate.mobile.common.listeners.OnGetEnrollmentDetailsDone;
import torneno.corporate.mobile.common.listeners.OnIsEnrollmentDoneListener;
import torneno.corporate.mobile.common.postData.DashboardDetailRequest;
import torneno.corporate.mobile.common.postData.DownloadFileFromURL;
import torneno.corporate.mobile.common.postData.EnrollmentDetailsRequest;
import torneno.corporate.mobile.common.postData.GetLatestVersionCode;
import torneno.corporate.mobile.common.postData.IsEnrollmetRequest;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.common.responseDTO.TokenDTO;
import torneno.corporate.mobile.postlogin.Dialogs.FeatureNotAvailableDialog;

/**
 * Home screen hosted inside BaseActivity's frame; it fills the base content area through the two
 * OnBase* hooks rather than through onCreate.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * Tile icons; they are bound in initUI but no listener or visibility change in this class
     * touches them, as only the layouts below are clickable.
     */
    ImageView imgDashInsuredMember, imgClaim, imgBenifitSummary, imgDashHelpDesk,imgConnect,imageHospSearch,imgDashWellness;
    /**
     * Clickable tile containers; every one gets a listener in setUIListeners, and layoutWellness
     * is also shown or hidden by setVisibility.
     */
    LinearLayout layoutInsuredMember,layoutClaim,layoutBenefitSummary,layoutHelpDesk,layoutHospitalSearch,layoutConnect,layoutWellness;

    /**
     * Order matters here: the views must be bound by initUI before setVisibility and
     * setUIListeners dereference the layout fields, or both would throw on null.
     */
    @Override
    public void OnBaseActivityCreate(Bundle savedInstance, LinearLayout contentLayout) {
        // Inflates the dashboard into the base activity's content area so that the findViewById
        // calls in initUI can find the tile views.
        addContentView(R.layout.activity_dashboard);
        super.setCurrentActivity(this);
        // The version check starts before the UI is built; it runs as a background task, so it
        // does not hold up binding the tiles.
        checkAppVersion();
        initUI();
        setVisibility();
        sendRegTokenToserver();
        setUIListeners();
    }

    /**
     * Shows the wellness tile only when the stored initial details exist and enable wellness; with
     * no stored details the flag stays false and the tile is removed from layout (GONE, not just
     * invisible).
     */
    private void setVisibility() {

        boolean isShowWellness=false;

        // Read from preferences on each call, so the flags reflect whatever the login flow last
        // saved.
        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(this);
        if(initialNameDetailsDTO != null){
            isShowWellness=initialNameDetailsDTO.isHasWellness();
        }

        if(isShowWellness)
            layoutWellness.setVisibility(View.VISIBLE);
        else
            layoutWellness.setVisibility(View.GONE);
    }

    /**
     * Queries the latest version code only when a network is available and the build is not
     * flagged as debug, so debug builds and offline launches skip the request entirely.
     */
    private void checkAppVersion() {
       if(Utilities.isNetworkAvailable(this) && !AppConstants.isDebug){
           new GetLatestVersionCode(this).execute();
       }
    }

    /**
     * Sends the notification registration token to the server once per dashboard creation, passing
     * an empty string as the second argument.
     */
    private void sendRegTokenToserver() {
        Utilities.sendTokenForNotification(this,"");
    }

    /**
     * Binds every tile view by id; these fields are used by setVisibility and setUIListeners,
     * which run after this in OnBaseActivityCreate.
     */
    private void initUI() {
        imgDashInsuredMember = (ImageView) findViewById(R.id.imgDashInsuredMember);
        imgClaim = (ImageView) findViewById(R.id.imgDashClaims);
        imgBenifitSummary = (ImageView) findViewById(R.id.imgDashBenifitSummary);
        imgDashHelpDesk = (ImageView) findViewById(R.id.imgDashHelpDesk);
        imgConnect = (ImageView) findViewById(R.id.imgDashConnect);
        imageHospSearch=(ImageView)findViewById(R.id.imgDashHospSearch);
        imgDashWellness=(ImageView)findViewById(R.id.imgDashWellness);

        layoutInsuredMember = (LinearLayout) findViewById(R.id.layoutInsuredMember);
        layoutClaim = (LinearLayout) findViewById(R.id.layoutClaim);
        layoutBenefitSummary = (LinearLayout) findViewById(R.id.layoutBenefitSummary);
        layoutHelpDesk = (LinearLayout) findViewById(R.id.layoutHelpDesk);
        layoutHospitalSearch = (LinearLayout) findViewById(R.id.layoutHospital);
        layoutConnect = (LinearLayout) findViewById(R.id.layoutConnect);
        layoutWellness=(LinearLayout)findViewById(R.id.layoutWellness);
    }

    /**
     * No post-create work is needed, since OnBaseActivityCreate does all setup.
     */
    @Override
    public void OnBasePostCreate(Bundle savedInstance) {

    }


    /**
     * Attaches one anonymous click listener per tile. Most tiles re-read the feature flags from
     * preferences at click time and fall back to FeatureNotAvailableDialog when the flags are
     * missing or off; the Connect tile has no such check.
     */
    private void setUIListeners() {

        // Insured-member tile: first tries to load dashboard details; only if that request reports
        // an error does it go on to the enrollment check and enrollment flow.
        layoutInsuredMember.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Preferences are fetched per click, so a token saved after the dashboard
                        // opened is still picked up.
                        SharedPreferences mySharedPre = Utilities.getPreferences(DashboardActivity.this);

                        // Read the stored token info from shared preferences
                        String json;
                                Gson gson = new Gson();
                                // An absent "tokenInfo" entry yields an empty string, which Gson
                                // parses to null, and that null is caught by the check below.
                                json = mySharedPre.getString("tokenInfo", "");
                                TokenDTO dto = gson.fromJson(json, TokenDTO.class);
                                // With no stored token there is no session to load details for.
                                if (dto == null)
                                    return;

                        // The request is given the activity as its context; its result arrives
                        // through the listener registered just below.
                        DashboardDetailRequest dashboardDetailRequest = new DashboardDetailRequest(DashboardActivity.this);
                                dashboardDetailRequest.getDashboardDetails(dto.getAccess_token());
                                dashboardDetailRequest.setListner(new OnGetDashboardDetailsDone() {
                                    @Override
                                    public void OnGetDashboardDetailsDone(ArrayList<MembersDTO> lstMembers, HashMap<String, Integer> memberPlan, EmployeeDTO employeeDTO) {
                                        // On success, opens the tab screen at the insured-member
                                        // tab; the member list, plan map and employee data passed
                                        // here are not forwarded in the intent.
                                        Intent intentInsuredMember = new Intent(DashboardActivity.this, DashboardTabActivity.class);
                                        intentInsuredMember.putExtra("Index", AppConstants.INSURED_MEMBER);
                                        startActivity(intentInsuredMember);
                                        // Applies the shared slide animation used by every tile
                                        // that opens a screen.
                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    }
                                    @Override
                                    public void OnGetDashboardDetailsError(String message) {

                                        // Reads the access token again through Utilities instead
                                        // of reusing dto, so a null stored token skips the
                                        // enrollment check altogether.
                                        String accessToken = Utilities.getPrefTokenInfo(DashboardActivity.this);
                                        IsEnrollmetRequest enrollmetRequest = new IsEnrollmetRequest(DashboardActivity.this);

                                        if (accessToken != null) {
                                            enrollmetRequest.isEnrolled(accessToken);
                                            // Only the not-enrolled case leads anywhere; when the
                                            // server reports the user as enrolled, the dashboard
                                            // error ends with no further action.
                                            enrollmetRequest.setListener(new OnIsEnrollmentDoneListener() {
                                                // Per-listener field holding the last enrollment
                                                // answer; it is written once per callback and read
                                                // immediately after.
                                                boolean isEnrolledDone = false;
                                                @Override
                                                public void OnIsEnrollmentDone(Boolean isEnrolled) {
                                                    isEnrolledDone = isEnrolled;
                                                    if (!isEnrolledDone) {
                                                        EnrollmentDetailsRequest enrollmentDetailsRequest = new EnrollmentDetailsRequest(DashboardActivity.this);
                                                        // Fetches enrollment details with the stored token,
                                                        // again read from preferences at this point.
                                                        enrollmentDetailsRequest.getEnrollmentDetails(Utilities.getPrefTokenInfo(DashboardActivity.this));
                                                        enrollmentDetailsRequest.setListner(new OnGetEnrollmentDetailsDone() {
                                                            @Override
                                                            public void OnGetEnrollmentDetailsDone(ArrayList<MembersDTO> lstMembers, HashMap<String, Integer> memberPlan, EmployeeDTO employeeDTO) {
                                                                // The stored payment mode picks the route: offline
                                                                // or PayU modes open EnrollmentActivity in the app,
                                                                // the tech-process mode shows a dialog pointing to
                                                                // the web portal, and any other value does nothing.
                                                                int iPaymentMode = Utilities.getPrefPaymentMode(DashboardActivity.this);
                                                                if(iPaymentMode == AppConstants.OFFLINE_PAYMENT || iPaymentMode == AppConstants.PAY_U_PAYMENT) {
                                                                    // Passes the fetched members, plan map and employee
                                                                    // data, with isExit false and an empty callFrom, so
                                                                    // EnrollmentActivity starts from this data rather
                                                                    // than loading it again.
                                                                    Intent intentEnrollment = new Intent(DashboardActivity.this, EnrollmentActivity.class);
                                                                    intentEnrollment.putExtra("ListMemberDTO", lstMembers);
                                                                    intentEnrollment.putExtra("HashMapPlanMemebr", memberPlan);
                                                                    intentEnrollment.putExtra("EmployeeDTO", employeeDTO);
                                                                    intentEnrollment.putExtra("isExit", false );
                                                                    intentEnrollment.putExtra("callFrom", "");
                                                                    DashboardActivity.this.startActivity(intentEnrollment);
                                                                }
                                                                else if(iPaymentMode == AppConstants.TECH_PROCESS_PAYMENT ) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

                                                                    // The message is rendered from HTML so that the
                                                                    // portal reference shows as a link; the "\n"
                                                                    // characters are left to how fromHtml treats them.
                                                                    builder.setTitle("Information!")
                                                                            .setMessage(Utilities.fromHtml("Sorry! You cannot confirm your enrollment through APP.\nKindly visit the portal <a href=\"https://portal.example\">portal.example</a> and complete the enrollment.\n"))
                                                                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                    dialog.cancel();
                                                                                }
                                                                            });

                                                                    // A single neutral OK button only cancels the
                                                                    // dialog; the user stays on the dashboard.
                                                                    AlertDialog dialogWeb = builder.create();
                                                                    dialogWeb.show();
                                                                }
                                                            }
                                                            @Override
                                                            public void OnGetEnrollmentDetailsError(String errorMsg) {
                                                                // Enrollment-detail failures are shown as an error
                                                                // message; failures of the enrollment check itself
                                                                // have no handler here.
                                                                Utilities.ShowMessage(DashboardActivity.this, errorMsg, Utilities.MESSAGE_TYPE.ERROR);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                }
        );
        // Claims tile: opens the claim tab only when the stored details enable the claims group.
        layoutClaim.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(DashboardActivity.this);
                        // A null details object and a false flag are treated the same way, so a
                        // user with no stored details sees the not-available dialog.
                        if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasClaimsGroup()) {
                            Intent intentClaim = new Intent(DashboardActivity.this, DashboardTabActivity.class);
                            intentClaim.putExtra("Index", AppConstants.CLAIM);
                            startActivity(intentClaim);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } else {
                            FeatureNotAvailableDialog dialog = new FeatureNotAvailableDialog(DashboardActivity.this);
                            dialog.show();
                        }
                    }
                }
        );
        // Benefit-summary tile: same flag-gated pattern, keyed on the benefit-summary flag.
        layoutBenefitSummary.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(DashboardActivity.this);
                        if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasBenefitSummary()) {
                            Intent intentBenifitSummary = new Intent(DashboardActivity.this, DashboardTabActivity.class);
                            intentBenifitSummary.putExtra("Index", AppConstants.BENEFIT_SUMMARY);
                            startActivity(intentBenifitSummary);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } else {
                            FeatureNotAvailableDialog dialog = new FeatureNotAvailableDialog(DashboardActivity.this);
                            dialog.show();
                        }
                    }
                }
        );
        // Help-desk tile: same flag-gated pattern, keyed on the help-desk group flag.
        layoutHelpDesk.setOnClickListener(


                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(DashboardActivity.this);
                        if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasHelpdeskGroup()) {
                            Intent intentHelpDesk = new Intent(DashboardActivity.this, DashboardTabActivity.class);
                            intentHelpDesk.putExtra("Index", AppConstants.HELP_DESK);
                            startActivity(intentHelpDesk);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } else {
                            FeatureNotAvailableDialog dialog = new FeatureNotAvailableDialog(DashboardActivity.this);
                            dialog.show();
                        }
                    }
                }
        );

        // Hospital tile: chooses among a document download, the TPA hospital search screen, the
        // general hospital-search tab, or the not-available dialog, based on the stored link and
        // two flags.
        layoutHospitalSearch.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Defaults to empty so that, with no stored details, the URL is still a
                        // string; the null details case is then caught by the outer check.
                        String strHospitalURL = "";
                        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(DashboardActivity.this);
                        if (initialNameDetailsDTO != null)
                            strHospitalURL = initialNameDetailsDTO.getHospitalLink();

                        // Either flag lets the user in; which one decides the route below. For
                        // example, a link ending ".pdf" with customize on downloads the file; a
                        // non-empty link with only the general flag on shows the not-available
                        // dialog.
                        if (initialNameDetailsDTO != null && (initialNameDetailsDTO.isHasGeneralHospitalSearch() || initialNameDetailsDTO.isHasCustomizeHospitalSearch())){
                            // A non-empty link is handled only by the customize branch; the
                            // general tab is reached only when the link is empty.
                            if(strHospitalURL.length() > 0){
                                //Check For has Customize Hospital search
                                if(initialNameDetailsDTO.isHasCustomizeHospitalSearch()){
                                    //Check For pdf or xls file
                                    if (strHospitalURL.contains(".pdf") || strHospitalURL.contains(".xls") || strHospitalURL.contains(".xlsx")) {
                                        // From Android M the storage permission is granted at
                                        // runtime, so it must be checked before downloading; older
                                        // versions download at once.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            int callPermission = ActivityCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                            if (callPermission != PackageManager.PERMISSION_GRANTED) {
                                                // Request code 100 must match the case in
                                                // onRequestPermissionsResult, which performs the
                                                // download once the user grants the permission.
                                                requestPermissions(
                                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                        100);
                                            } else {
                                                // Permission already held, so the download starts
                                                // straight away with the link read above.
                                                DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(DashboardActivity.this);
                                                downloadFileFromURL.execute(strHospitalURL);
                                            }
                                        } else {
                                            // Before Android M the permission is granted at
                                            // install time, so no runtime check is made.
                                            DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(DashboardActivity.this);
                                            downloadFileFromURL.execute(strHospitalURL);
                                        }
                                    }
                                    else {
                                        // Non-document links open the TPA hospital search screen,
                                        // tagged with callFrom "Hospital".
                                        Intent intentHospSearch = new Intent(DashboardActivity.this, TPAHospitalSearchActivity.class);
                                        intentHospSearch.putExtra("callFrom", "Hospital" );
                                        startActivity(intentHospSearch);
                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    }

                                }
                                else {
                                    // A non-empty link with only the general flag on is not served
                                    // by the general tab; it ends here.
                                    FeatureNotAvailableDialog dialog = new FeatureNotAvailableDialog(DashboardActivity.this);
                                    dialog.show();
                                }
                            }else {
                                //Check For has General Hospital Search
                                if (initialNameDetailsDTO.isHasGeneralHospitalSearch()) {
                                    // Empty link with the general flag on opens the built-in
                                    // hospital-search tab.
                                    Intent intentHospSearch = new Intent(DashboardActivity.this, DashboardTabActivity.class);
                                    intentHospSearch.putExtra("Index", AppConstants.HOSPITAL_SEARCH);
                                    startActivity(intentHospSearch);
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                } else {
                                    FeatureNotAvailableDialog dialog = new FeatureNotAvailableDialog(DashboardActivity.this);
                                    dialog.show();
                                }
                            }
                        }
                        else {
                            // Reached when the details are missing or neither hospital-search flag
                            // is on.
                            FeatureNotAvailableDialog dialog = new FeatureNotAvailableDialog(DashboardActivity.this);
                            dialog.show();
                        }
                    }
                }
        );

        // Connect tile: opens the connect tab with no feature-flag check, so it is available to
        // every user.
        layoutConnect.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentHelpDesk = new Intent(DashboardActivity.this, DashboardTabActivity.class);
                        intentHelpDesk.putExtra("Index", AppConstants.CONNECT);
                        startActivity(intentHelpDesk);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }
        );

        // Wellness tile: rechecks the flag on click even though setVisibility hides the tile when
        // the flag is off, since the stored details can change after creation.
        layoutWellness.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(DashboardActivity.this);
                        if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasWellness()) {
                            Intent intentHelpDesk = new Intent(DashboardActivity.this, DashboardTabActivity.class);
                            intentHelpDesk.putExtra("Index", AppConstants.WELLNESS);
                            startActivity(intentHelpDesk);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } else {
                            FeatureNotAvailableDialog dialog = new FeatureNotAvailableDialog(DashboardActivity.this);
                            dialog.show();
                        }
                    }
                }
        );

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the activity start to the analytics tracker; the matching stop call in onStop
        // keeps the screen session paired.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the tracked screen session begun in onStart.
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Only defers to the base class; no state is refreshed on resume, so the wellness tile's
     * visibility is not recomputed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finishes the hospital-document download that the hospital tile deferred while the storage
     * permission was being requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the request code passed to requestPermissions in the hospital tile listener;
            // other codes are ignored.
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String strHospitalURL = "";
                    // The link is read again from preferences, since the value from the click
                    // handler is not kept across the permission prompt.
                    InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(this);
                    if (initialNameDetailsDTO != null)
                        strHospitalURL = initialNameDetailsDTO.getHospitalLink();

                    // permission granted, download the hospital list file
                    DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(DashboardActivity.this);
                    // If the details have gone missing by now, the download is started with an
                    // empty link.
                    downloadFileFromURL.execute(strHospitalURL);

                } else {
                    // Shown when the user denies the permission or the prompt is cancelled (empty
                    // result arrays); no download is attempted.
                    Toast.makeText(this, "Permission Denied, We are able to download document!", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    /**
     * Search-box callbacks required by BaseActivity; the dashboard has no search behaviour, so
     * submit does nothing.
     */
    @Override
    public void OnQueryTextSubmit(String query) {
    }

    /**
     * Likewise ignored; typing in the base search box has no effect on this screen.
     */
    @Override
    public void OnQueryTextChange(String newText) {
    }

}
