/*
 * Shows the post-login dashboard as a swipeable tab pager and handles what happens when certain
 * tabs or menu items are picked. The starting tab comes from the launching intent, and the tab set
 * grows by a wellness tab when the stored initial details allow it. Selecting the hospital-search
 * tab routes on the stored hospital link. Document links need storage permission on API 23+, and
 * that grant returns through onRequestPermissionsResult under request code 100, which reloads the
 * link and hands it to SearchHospitalFragment. The add-dependant menu item fetches enrollment
 * details and then opens the enrollment screen or an information dialog, depending on the stored
 * payment mode.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.PagerSlidingTabStrip;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.UserPermissionDetails;
import torneno.corporate.mobile.common.listeners.OnGetEnrollmentDetailsDone;
import torneno.corporate.mobile.common.postData.DownloadFileFromURL;
import torneno.corporate.mobile.common.postData.EnrollmentDetailsRequest;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.postlogin.adapters.DashboardTabPagerAdater;
import torneno.corporate.mobile.postlogin.fragments.SearchHospitalFragment;
import torneno.corporate.mobile.postlogin.listeners.OnPageChangeListener;

public class DashboardTabActivity extends BaseActivity implements OnPageChangeListener {


    /**
     * Tab position to open first. It is filled by getIntentData and applied by initUI once the
     * adapter is attached.
     */
    int index;

    @Override
    public void OnQueryTextChange(String query) {

    }

    @Override
    public void OnQueryTextSubmit(String query) {

    }

    @Override
    public void OnBaseActivityCreate(Bundle savedInstance, LinearLayout contentLayout) {

        //Add Content View here.
        addContentView(R.layout.activity_tab_dashboard);

        // The order matters: initUI reads index, and setUIListeners needs the tabStrip that initUI
        // looks up.
        getIntentData();

        initUI(getContentView());

        setUIListeners();
    }

    PagerSlidingTabStrip tabStrip;
    ViewPager pager;
    DashboardTabPagerAdater dashboardTabPagerAdater;

    private void getIntentData() {

        // A missing "Index" extra gives 0, so the first tab opens.
        this.index = getIntent().getIntExtra("Index", 0);
    }

    private void initUI(View view) {

        this.pager = (ViewPager) view.findViewById(R.id.dashboardTabPager);
        this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabbedDashboardTabs);

        // Starts as true, so when no initial details are stored yet the wellness tab is still
        // shown.
        boolean isWellnessOn = true;
        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(this);
        if (initialNameDetailsDTO != null) {
            isWellnessOn = initialNameDetailsDTO.isHasWellness();
        }


        // The two icon arrays differ only by the trailing wellness icon: seven entries when
        // wellness is on, six when it is off.
        if (isWellnessOn) {
            this.dashboardTabPagerAdater = new DashboardTabPagerAdater(getSupportFragmentManager(),
                    this, new int[]{R.drawable.ic_tab_menu_insured,
                    R.drawable.ic_tab_menu_claims, R.drawable.ic_tab_menu_benefit,
                    R.drawable.ic_tab_menu_helpdesk, R.drawable.ic_tab_menu_search, R.drawable.ic_tab_menu_connect, R.drawable.ic_tab_menu_wellness});
        } else {

            this.dashboardTabPagerAdater = new DashboardTabPagerAdater(getSupportFragmentManager(),
                    this, new int[]{R.drawable.ic_tab_menu_insured,
                    R.drawable.ic_tab_menu_claims, R.drawable.ic_tab_menu_benefit,
                    R.drawable.ic_tab_menu_helpdesk, R.drawable.ic_tab_menu_search, R.drawable.ic_tab_menu_connect});

        }

        // The adapter must be set before the strip is bound and before the starting page is
        // chosen.
        pager.setAdapter(dashboardTabPagerAdater);
        tabStrip.setViewPager(pager);
        pager.setCurrentItem(index);
    }

    private void setUIListeners() {
        tabStrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabStrip.setBackgroundColor(Color.parseColor("#15B0E6"));
            }
        });
        // Only onPageSelected does any work; the other two callbacks are left empty.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hospital search tab
                if (position == AppConstants.HOSPITAL_SEARCH) {
                    // Stays empty unless the stored details carry a non-empty hospital link, and
                    // only then is any action taken.
                    String strHospitalURL = "";
                    InitialNameDetailsDTO hospInitialDetails = Utilities.getPrefInitialDetails(DashboardTabActivity.this);
                    if (hospInitialDetails != null && hospInitialDetails.getHospitalLink().length() > 0) {
                        strHospitalURL = hospInitialDetails.getHospitalLink();
                        // With customised search, document links are downloaded and any other link
                        // opens TPAHospitalSearchActivity. Without it, the search screen (there
                        // only with general search; else the tab holds DummyFragment) is denied.
                        if (hospInitialDetails.isHasCustomizeHospitalSearch()) {

                            // The checks are substring matches, not suffix checks, so a link such
                            // as "list.pdf?v=2" also takes the download path.
                            if (strHospitalURL.contains(".pdf") || strHospitalURL.contains(".xls") || strHospitalURL.contains(".xlsx")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The result arrives in onRequestPermissionsResult with code
                                    // 100. That handler rereads the link from preferences, because
                                    // the callback does not carry it.
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            100);
                                } else {
                                    // Below API 23, storage permission is granted at install, so
                                    // the fragment is called straight away with true, the same
                                    // flag the permission-granted path passes.
                                    final SearchHospitalFragment frag = new SearchHospitalFragment();
                                    frag.getScreenActive(DashboardTabActivity.this, true, strHospitalURL);

                                }

                            } else {
                                // Non-document links open TPAHospitalSearchActivity, tagged with
                                // callFrom "Hospital".
                                Intent intentHospSearch = new Intent(DashboardTabActivity.this,
                                        TPAHospitalSearchActivity.class);
                                intentHospSearch.putExtra("callFrom", "Hospital");
                                startActivity(intentHospSearch);
                            }
                        } else if (hospInitialDetails.isHasGeneralHospitalSearch()) {
                            // General (non-customised) search passes false as the second argument,
                            // unlike both document paths.
                            final SearchHospitalFragment frag = new SearchHospitalFragment();
                            frag.getScreenActive(DashboardTabActivity.this, false, strHospitalURL);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void OnBasePostCreate(Bundle savedInstance) {

    }

    @Override
    public void OnPageChange(int page) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The add-dependant item is shown only when initial details are stored and the enrollment
        // process is enabled; it is hidden in every other case, including when no details are
        // stored.
        getMenuInflater().inflate(R.menu.menu_insured_member, menu);
        MenuItem item = menu.findItem(R.id.menu_add_dependant);
        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(this);
        if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasEnrollmentProcess()) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the add-dependant item is handled here; every other item is left to
        // the base class.
        boolean result = false;
        final int iItemID = item.getItemId();
        if (iItemID == R.id.menu_add_dependant) {

            addDependantScreen();
            result = true;

        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void addDependantScreen() {

        try {

            // The request sends the stored token, and its outcome comes back through the listener
            // set below: success with members, plan map and employee, or an error string.
            EnrollmentDetailsRequest enrollmentDetailsRequest = new EnrollmentDetailsRequest(DashboardTabActivity.this);
            //send token id to request

            enrollmentDetailsRequest.getEnrollmentDetails(Utilities.getPrefTokenInfo(DashboardTabActivity.this));
            enrollmentDetailsRequest.setListner(new OnGetEnrollmentDetailsDone() {
                @Override
                public void OnGetEnrollmentDetailsDone(ArrayList<MembersDTO> lstMembers, HashMap<String, Integer> memberPlan, EmployeeDTO objEmployeeDTO) {
                    // Offline and PayU payment modes continue in the app. Any other stored mode
                    // gets the dialog that points to the portal.
                    int iPaymentMode = Utilities.getPrefPaymentMode(DashboardTabActivity.this);
                    if (iPaymentMode == AppConstants.OFFLINE_PAYMENT ||
                            iPaymentMode == AppConstants.PAY_U_PAYMENT) {
                        //open new Intent
                        Intent intentEnrollment = new Intent(
                                DashboardTabActivity.this,
                                EnrollmentActivity.class);
                        // These extra keys are spelled as they stand, including
                        // "HashMapPlanMemebr", and the receiving screen must read the same names.
                        intentEnrollment.putExtra("ListMemberDTO", lstMembers);
                        intentEnrollment.putExtra("HashMapPlanMemebr", memberPlan);
                        intentEnrollment.putExtra("EmployeeDTO", objEmployeeDTO);
                        // Passes false for "isExit" and marks the launch as coming from the
                        // options menu.
                        intentEnrollment.putExtra("isExit", false);
                        intentEnrollment.putExtra("callFrom", AppConstants.OPTION_MENU);
                        startActivity(intentEnrollment);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardTabActivity.this);
                        // Html.fromHtml turns the anchor into a link span. As HTML, the newline
                        // characters are treated as plain whitespace.
                        builder.setTitle("Information!")
                                .setMessage(Html.fromHtml("Sorry! You cannot confirm your enrollment through APP.\nKindly visit the portal <a href=\"https://portal.example\">portal.example</a> and complete the enrollment.\n"))
                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User clicked OK button
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }

                @Override
                public void OnGetEnrollmentDetailsError(String sError) {
                    // Failures reported by the request are shown as an error message; exceptions
                    // thrown while setting it up are only logged, below.
                    Utilities.ShowMessage(DashboardTabActivity.this, sError, Utilities.MESSAGE_TYPE.ERROR);
                }
            });
        } catch (Exception e) {
            FileLog.e(this.getClass().getName(), e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. It starts DashboardActivity with NEW_TASK and CLEAR_TASK,
        // which clears the current task, including this screen, so the dashboard becomes the only
        // activity.
        Intent intentDashboard = new Intent(DashboardTabActivity.this, DashboardActivity.class);
        intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentDashboard);
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 100 comes from the hospital-search tab. When no initial details are stored, an
            // empty link is passed on.
            case 100:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    String strHospitalURL = "";
                    InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(this);
                    if (initialNameDetailsDTO != null) {
                        strHospitalURL = initialNameDetailsDTO.getHospitalLink();
                    }
                    final SearchHospitalFragment frag = new SearchHospitalFragment();
                    frag.getScreenActive(this, true, strHospitalURL);
                } else {
                    Toast.makeText(this, "Permission Denied, We are able to download document!", Toast.LENGTH_LONG).show();
                }
                break;
            // Code 200 is not requested anywhere in this class; its URL comes from the
            // UserPermissionDetails singleton.
            case 200:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    String strURL = UserPermissionDetails.getInstance().getDownloadURL();
                    if (strURL.contains(".pdf") || strURL.contains(".xls") || strURL.contains(".xlsx")) {
                        DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(this);
                        downloadFileFromURL.execute(strURL);
                    } else {
                        if (strURL.contains("www.") || strURL.contains("?")) {
                            UserPermissionDetails.getInstance().setDownloadURL(strURL);
                            Intent i = new Intent(DashboardTabActivity.this, TPAHospitalSearchActivity.class);
                            i.putExtra("callFrom", "eCard");
                            startActivity(i);
                        }
                    }
                } else {
                    Toast.makeText(this, "Permission Denied, We are able to download document!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
