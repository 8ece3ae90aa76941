/*
 * Hosts one tab of the post-login dashboard pager and swaps a chain of child screens in one
 * container, R.id.layout_myTabbedDashboard, through the child fragment manager.
 * addRelevantFragment picks the tab's first screen from the position that newInstance stores.
 * Several first screens are added only after a request's callback supplies their data, using a
 * transaction begun before the request. The screens get this class as their click listener, so
 * their clicks come back to the methods below, which build the next screen, update currentFragment
 * and mostly report the section through pgrListener.OnPageChange. Going back runs OnBackPressed
 * handlers, given to the deeper screens, that build a new instance of the earlier screen or fetch
 * its data again.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmployeeClaimDetails;
import torneno.corporate.mobile.common.entities.EmployeePendingClaims;
import torneno.corporate.mobile.common.listeners.OnClaimFormRequestDone;
import torneno.corporate.mobile.common.listeners.OnEmployeeClaimDetailsDone;
import torneno.corporate.mobile.common.listeners.OnFAQCategoriesDoneListener;
import torneno.corporate.mobile.common.listeners.OnGetConnectDetailsDoneListener;
import torneno.corporate.mobile.common.listeners.OnGetDashboardDetailsDone;
import torneno.corporate.mobile.common.listeners.OnGetEnrollmentDetailsDone;
import torneno.corporate.mobile.common.listeners.OnGetUploadDocListListener;
import torneno.corporate.mobile.common.listeners.OnIsEnrollmentDoneListener;
import torneno.corporate.mobile.common.listeners.OnPatientListRequestDoneListenet;
import torneno.corporate.mobile.common.listeners.OnWellnessEventClick;
import torneno.corporate.mobile.common.listeners.OnWellnessFeedbackClick;
import torneno.corporate.mobile.common.postData.ClaimFormRequest;
import torneno.corporate.mobile.common.postData.DashboardDetailRequest;
import torneno.corporate.mobile.common.postData.DownloadFileFromURL;
import torneno.corporate.mobile.common.postData.EnrollmentDetailsRequest;
import torneno.corporate.mobile.common.postData.FAQCategoryDetailsRequest;
import torneno.corporate.mobile.common.postData.GetClaimDocRequest;
import torneno.corporate.mobile.common.postData.GetConnetDetailsRequest;
import torneno.corporate.mobile.common.postData.IsEnrollmetRequest;
import torneno.corporate.mobile.common.postData.PatientListRequest;
import torneno.corporate.mobile.common.postData.PreAuthClaimRequest;
import torneno.corporate.mobile.common.postData.ReimbursementClaimRequest;
import torneno.corporate.mobile.common.responseDTO.ClaimDTO;
import torneno.corporate.mobile.common.responseDTO.ClaimUploadDocDTO;
import torneno.corporate.mobile.common.responseDTO.ConnectDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.FAQDTO;
import torneno.corporate.mobile.common.responseDTO.HospitalListDTO;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.common.responseDTO.QuestionsDTO;
import torneno.corporate.mobile.common.responseDTO.TokenDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsResultDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessEventFeedbackDTO;
import torneno.corporate.mobile.postlogin.activities.EnrollmentActivity;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;
import torneno.corporate.mobile.postlogin.listeners.OnClaimUploadDocListeners;
import torneno.corporate.mobile.postlogin.listeners.OnFAQMenuClick;
import torneno.corporate.mobile.postlogin.listeners.OnHeaderBackClickListener;
import torneno.corporate.mobile.postlogin.listeners.OnPageChangeListener;
import torneno.corporate.mobile.postlogin.listeners.OnPreAuthClaimDetailItemClick;
import torneno.corporate.mobile.postlogin.listeners.OnReimbClaimDetailItemClick;
import torneno.corporate.mobile.postlogin.listeners.ShowHospitalSearchList;

/**
 * Implements the listener interfaces of the screens it creates and passes itself to them through
 * their setters. Their clicks therefore arrive at the methods below, which choose the next screen
 * and commit it into the one container.
 */
public class MyDashboardTabFragment extends Fragment implements OnClaimMenuClicked, OnFAQMenuClick,
        ShowHospitalSearchList, OnPreAuthClaimDetailItemClick, OnReimbClaimDetailItemClick, OnWellnessEventClick,
        OnWellnessFeedbackClick, OnClaimUploadDocListeners {

    /**
     * Key of the only value kept in the fragment arguments. newInstance writes it and onCreate
     * reads it back into position.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Tab index that selects the case in addRelevantFragment. The cases cover 0 to 6; any other
     * value matches no case, so the container gets no first screen.
     */
    private int position;

    /**
     * Each tab's own listener, given by newInstance. Each navigation path calls it without a null
     * check. A fragment the system re-creates from saved state gets none from newInstance, because
     * only the position is stored in the arguments, so onAttach takes the activity it is attached to.
     */
    private OnPageChangeListener pgrListener = null;

    /**
     * The child screen most recently put in the container by this class, set on each navigation
     * before or around the commit. onCreateOptionsMenu tests its type. Several paths pass it to
     * remove() before adding the next screen, so it must point at the screen really shown for
     * those removals to take it out.
     */
    private Fragment currentFragment;
    private Fragment prevFragment;
    /**
     * The My Claims screen's back handler, given again to each My Claims screen rebuilt when the
     * user goes back from the claim options.
     */
    private OnBackPressed myClaimsBackPressed;
    /**
     * The upload list's back handler, given again to the upload list rebuilt when the user goes
     * back from a document set.
     */
    private OnBackPressed claimUploadBackPressed;
    /**
     * URL of the claim form from the last ClaimForm request. It is kept here because, when the
     * storage permission has to be asked for first, the download starts later in
     * onRequestPermissionsResult, which has no other way to get the URL.
     */
    String downloadUrl = "";

    /**
     * Sets the tab index in the arguments, which survive re-creation, and the listener directly on
     * the instance. Because both are set before onAttach runs, the fallback in onAttach keeps the
     * listener given here rather than taking the activity.
     */
    public static MyDashboardTabFragment newInstance(int position, OnPageChangeListener pglistener) {
        MyDashboardTabFragment f = new MyDashboardTabFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        f.pgrListener = pglistener;
        return f;
    }

    /**
     * Runs before onCreate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an instance without a listener, such as one the system re-created, takes the host.
        // The cast throws ClassCastException if that activity does not implement
        // OnPageChangeListener.
        if (pgrListener == null) {
            pgrListener = (OnPageChangeListener) context;
        }
    }

    /**
     * Reads the tab index and sets the placeholder for currentFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //This is used to associate your fragment with action bar
        setHasOptionsMenu(true);

        // Placeholder until addRelevantFragment picks a screen; it is never added to the container
        // here. Because it is an InsuredMemberFragment, onCreateOptionsMenu shows the add
        // dependant item on any tab until currentFragment is set to another screen.
        currentFragment = new InsuredMemberFragment();
        // getArguments() returns null for an instance built without newInstance, so this line
        // depends on the Bundle set there and would throw NullPointerException otherwise.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the pager adds the returned view itself; the
        // layout holds the container that all child transactions here target.
        View rootView = inflater.inflate(R.layout.fragment_my_dashboard_tab, container, false);
        // Runs on every view creation. A view the pager creates again finds the screen the user
        // left still in the container, so only a new tab, or one the system re-creates from saved
        // state, starts the request or the add of its first screen.
        if (savedInstanceState != null || getChildFragmentManager().findFragmentById(R.id.layout_myTabbedDashboard) == null) {
            addRelevantFragment(position);
        }
        return rootView;
    }

    /**
     * Builds the tab's first screen for pos, and runs again when the FAQ screens go back (3) or a
     * wellness header goes back (6). One transaction is begun up front. Cases 1, 2, 4 and 6 commit
     * it at once. Cases 0, 3 and 5 keep it in their request callbacks and commit it there. Claims,
     * benefit summary, helpdesk, hospital search and wellness are gated by flags of the stored
     * InitialNameDetailsDTO: a null DTO or a false flag puts a DummyFragment in place of the
     * screen, while still reporting the tab's section.
     */
    public void addRelevantFragment(int pos) {
        try {
            // Read once per call from preferences and captured by the branches below.
            final InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(getActivity());
            FragmentManager manager = getChildFragmentManager();
            // Final so the request callbacks of cases 0, 3 and 5 can commit this same transaction
            // when their data arrives.
            final FragmentTransaction fragmentTransaction = manager.beginTransaction();
            switch (pos) {

                // Member dashboard: fetches the members, their plans and the employee with the
                // stored access token. On error it checks enrollment and may send the user to
                // enroll.
                case 0:
                    SharedPreferences mySharedPre = Utilities.getPreferences(getActivity());
                    Gson gson = new Gson();
                    String json = mySharedPre.getString("tokenInfo", "");
                    // The tokenInfo JSON is parsed into a TokenDTO here only to take its access
                    // token for the dashboard request.
                    TokenDTO dto = gson.fromJson(json, TokenDTO.class);

                    DashboardDetailRequest dashboardDetailRequest = new DashboardDetailRequest(getActivity());
                    dashboardDetailRequest.getDashboardDetails(dto.getAccess_token());
                    dashboardDetailRequest.setListner(new OnGetDashboardDetailsDone() {
                        @Override
                        public void OnGetDashboardDetailsDone(ArrayList<MembersDTO> lstMembers, HashMap<String, Integer> memberPlan, EmployeeDTO employeeDTO) {
                            // Calls size() on lstMembers, so this callback needs a non-null list.
                            Log.i("Response:", "" + lstMembers.size());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ListMemberDTO", lstMembers);
                            bundle.putSerializable("HashMapPlanMemebr", memberPlan);
                            bundle.putSerializable("EmployeeDTO", employeeDTO);
                            InsuredMemberFragment insuredMemberFragment = new InsuredMemberFragment();
                            insuredMemberFragment.setArguments(bundle);
                            // Makes onCreateOptionsMenu keep the add dependant item visible for
                            // this screen.
                            currentFragment = insuredMemberFragment;
                            pgrListener.OnPageChange(AppConstants.INSURED_MEMBER);
                            fragmentTransaction.add(R.id.layout_myTabbedDashboard, insuredMemberFragment, "Insured");
                            fragmentTransaction.commit();
                        }

                        @Override
                        public void OnGetDashboardDetailsError(String message) {
                            // No dashboard data: check whether the employee still has to enroll
                            String accessToken = Utilities.getPrefTokenInfo(getActivity());
                            final IsEnrollmetRequest enrollmetRequest = new IsEnrollmetRequest(getActivity());
                            // With no stored token neither the enrollment check nor anything after
                            // it runs, and the tab gets no screen from this path.
                            if (accessToken != null) {
                                enrollmetRequest.isEnrolled(accessToken);

                                enrollmetRequest.setListener(new OnIsEnrollmentDoneListener() {
                                    // Holds only the last answer; it is read once, right below.
                                    boolean isEnrolledDone = false;

                                    @Override
                                    public void OnIsEnrollmentDone(Boolean isEnrolled) {
                                        isEnrolledDone = isEnrolled;
                                        // Only a not-yet-enrolled employee goes further. For an
                                        // enrolled one nothing is added from the error path.
                                        if (!isEnrolledDone) {

                                            final EnrollmentDetailsRequest enrollmentDetailsRequest = new EnrollmentDetailsRequest(getActivity());
                                            // Uses a fresh read of the token from preferences
                                            // rather than the accessToken local above.
                                            enrollmentDetailsRequest.getEnrollmentDetails(Utilities.getPrefTokenInfo(getActivity()));
                                            enrollmentDetailsRequest.setListner(new OnGetEnrollmentDetailsDone() {
                                                @Override
                                                public void OnGetEnrollmentDetailsDone(ArrayList<MembersDTO> lstMembers, HashMap<String, Integer> memberPlan, EmployeeDTO employeeDTO) {

                                                    // The stored payment mode decides the next step.
                                                    // Offline and PayU modes open EnrollmentActivity;
                                                    // TECH_PROCESS shows the information dialog; any
                                                    // other value does nothing.
                                                    int iPaymentMode = Utilities.getPrefPaymentMode(MyDashboardTabFragment.this.getContext());

                                                    if (iPaymentMode == AppConstants.OFFLINE_PAYMENT || iPaymentMode == AppConstants.PAY_U_PAYMENT) {
                                                        // Passes the same three results as the member
                                                        // screen's arguments, plus isExit false and an empty
                                                        // callFrom.
                                                        Intent intentEnrollment = new Intent(getActivity(), EnrollmentActivity.class);
                                                        intentEnrollment.putExtra("ListMemberDTO", lstMembers);
                                                        intentEnrollment.putExtra("HashMapPlanMemebr", memberPlan);
                                                        intentEnrollment.putExtra("EmployeeDTO", employeeDTO);
                                                        intentEnrollment.putExtra("isExit", false);
                                                        intentEnrollment.putExtra("callFrom", "");
                                                        startActivity(intentEnrollment);
                                                    }
                                                    else if (iPaymentMode == AppConstants.TECH_PROCESS_PAYMENT) {

                                                        // The dialog tells the user the enrollment must be
                                                        // completed on the web portal; it is built with the
                                                        // activity, so the fragment must still be attached
                                                        // when this callback runs.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                                        builder.setTitle("Information!")
                                                                .setMessage(Html.fromHtml("Sorry! You cannot confirm your enrollment through APP.\nKindly visit the portal <a href=\"https://portal.example\">portal.example</a> and complete the enrollment.\n"))
                                                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        // Dismisses the dialog; there is no further action
                                                                        // on OK.
                                                                        dialog.cancel();
                                                                    }
                                                                });

                                                        builder.create().show();
                                                    }
                                                }

                                                @Override
                                                public void OnGetEnrollmentDetailsError(String errorMsg) {
                                                    // An enrollment-details failure is shown as an error
                                                    // message and leaves the tab without a screen.
                                                    Utilities.ShowMessage(MyDashboardTabFragment.this.getContext(), errorMsg, Utilities.MESSAGE_TYPE.ERROR);
                                                }
                                            });
                                        }
                                    }
                                });

                            }
                        }
                    });
                    break;

                // Claims menu; the fragment's menu choices come back to oncalimMenuClicked through
                // the listener set here.
                case 1:
                    if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasClaimsGroup()) {
                        final ClaimsFragment claimsFragment = new ClaimsFragment();
                        claimsFragment.setListener(this);
                        currentFragment = claimsFragment;
                        pgrListener.OnPageChange(AppConstants.CLAIM);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, claimsFragment, "Claims");
                        fragmentTransaction.commit();
                    } else {
                        // Placeholder shown when the claims group is off or the stored details are
                        // missing. It still reports CLAIM, so the header matches the tab.
                        final DummyFragment dummyFrag = new DummyFragment();
                        currentFragment = dummyFrag;
                        pgrListener.OnPageChange(AppConstants.CLAIM);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, dummyFrag, "Dummy Fragment");
                        fragmentTransaction.commit();
                    }
                    break;

                case 2:
                    // Benefit summary gets no listener, so no navigation leads out of it through
                    // this class.
                    if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasBenefitSummary()) {
                        final BenifitSummaryFragment benifitSummaryFragment = new BenifitSummaryFragment();
                        currentFragment = benifitSummaryFragment;
                        pgrListener.OnPageChange(AppConstants.BENEFIT_SUMMARY);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, benifitSummaryFragment, "BenifitSummary");
                        fragmentTransaction.commit();
                    } else {
                        final DummyFragment dummyFrag = new DummyFragment();
                        currentFragment = dummyFrag;
                        pgrListener.OnPageChange(AppConstants.BENEFIT_SUMMARY);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, dummyFrag, "Dummy Fragment");
                        fragmentTransaction.commit();
                    }
                    break;

                // Helpdesk: fetches FAQ categories before the screen can be built, so the
                // transaction is committed in the callback.
                case 3:
                    if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasHelpdeskGroup()) {
                        FAQCategoryDetailsRequest faqCategoryDetailsRequest = new FAQCategoryDetailsRequest(getActivity());
                        faqCategoryDetailsRequest.getCategoryDetails();
                        faqCategoryDetailsRequest.setListener(new OnFAQCategoriesDoneListener() {
                            @Override
                            public void onFAQCategoriesDoneSuccess(List<FAQDTO> listFAQDTO) {
                                FAQFragment faqFragment = new FAQFragment();
                                Bundle bundle = new Bundle();
                                // The cast needs the request to deliver an ArrayList; another List
                                // type would throw ClassCastException inside this callback.
                                bundle.putSerializable("FAQCategories", (ArrayList<FAQDTO>) listFAQDTO);
                                faqFragment.setArguments(bundle);
                                // Category and submit-query clicks on the FAQ screen come back to
                                // onFAQChangeCategoryClicked and onFAQSubmitQueryClicked.
                                faqFragment.setListener(MyDashboardTabFragment.this);
                                // Captured before currentFragment is reassigned. Case 3 runs again
                                // from the question list and submit query back handlers, and this
                                // removal takes the shown screen out before the FAQ screen is
                                // added, so the two do not stack in the container.
                                Fragment existingRemove = currentFragment;
                                currentFragment = faqFragment;
                                pgrListener.OnPageChange(AppConstants.HELP_DESK);
                                fragmentTransaction.remove(existingRemove);
                                fragmentTransaction.add(R.id.layout_myTabbedDashboard, faqFragment, "Helpdesk");
                                fragmentTransaction.commit();
                            }
                        });
                    } else {
                        final DummyFragment dummyFrag = new DummyFragment();
                        currentFragment = dummyFrag;
                        pgrListener.OnPageChange(AppConstants.HELP_DESK);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, dummyFrag, "Dummy Fragment");
                        fragmentTransaction.commit();
                    }
                    break;

                case 4:
                    // Shown when either the general or the customized hospital search is enabled.
                    if (initialNameDetailsDTO != null && (initialNameDetailsDTO.isHasGeneralHospitalSearch() || initialNameDetailsDTO.isHasCustomizeHospitalSearch())) {
                        final SearchHospitalFragment searchHospitalFragment = new SearchHospitalFragment();
                        // A search submitted on this screen comes back to
                        // showSearchedHospitalList.
                        searchHospitalFragment.setListener(this);
                        currentFragment = searchHospitalFragment;
                        pgrListener.OnPageChange(AppConstants.HOSPITAL_SEARCH);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, searchHospitalFragment, "Hospital Search");
                        fragmentTransaction.commit();
                    } else {
                        final DummyFragment dummyFrag = new DummyFragment();
                        currentFragment = dummyFrag;
                        pgrListener.OnPageChange(AppConstants.HOSPITAL_SEARCH);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, dummyFrag, "Dummy Fragment");
                        fragmentTransaction.commit();
                    }
                    break;

                // Connect details are not gated by any flag. The listener is set before the
                // request starts, and the screen is added only after the details arrive.
                case 5:
                    final ConnectDetailsFragment connectFragment = new ConnectDetailsFragment();
                    GetConnetDetailsRequest connectRequest = new GetConnetDetailsRequest(getActivity());
                    connectRequest.setListener(new OnGetConnectDetailsDoneListener() {
                        @Override
                        public void onGetConnectDetailsDoneSuccess(ConnectDetailsDTO connectDetailsDTO) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ClientConnectDTO", connectDetailsDTO);
                            connectFragment.setArguments(bundle);
                            currentFragment = connectFragment;
                            pgrListener.OnPageChange(AppConstants.CONNECT);
                            fragmentTransaction.add(R.id.layout_myTabbedDashboard, connectFragment, "Conncect");
                            fragmentTransaction.commit();
                        }

                        @Override
                        public void onGetConnectDetailsError(String message) {
                            // On failure the message goes through Utilities.getString before
                            // display, and no screen is added.
                            Utilities.ShowMessage(MyDashboardTabFragment.this.getContext(),
                                    Utilities.getString(message), Utilities.MESSAGE_TYPE.ERROR);
                        }
                    });
                    connectRequest.getConnectDetails();
                    break;

                case 6:
                    // Wellness events; event clicks come back to OnWellnessEventClicked.
                    if (initialNameDetailsDTO != null && initialNameDetailsDTO.isHasWellness()) {
                        final WellnessFragment wellnessFragment = new WellnessFragment();
                        wellnessFragment.setListener(this);
                        currentFragment = wellnessFragment;
                        pgrListener.OnPageChange(AppConstants.WELLNESS);
                        // Replaced, not added: the wellness screens' back handlers rebuild this tab
                        // while one of them is still in the container.
                        fragmentTransaction.replace(R.id.layout_myTabbedDashboard, wellnessFragment, "Wellness");
                        fragmentTransaction.commit();
                    } else {
                        final DummyFragment dummyFrag = new DummyFragment();
                        currentFragment = dummyFrag;
                        pgrListener.OnPageChange(AppConstants.WELLNESS);
                        // The placeholder is added, not replaced, as in the other tabs.
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, dummyFrag, "Dummy Fragment");
                        fragmentTransaction.commit();
                    }
                    break;
            }
        } catch (Exception e) {
            // Logs any exception thrown while this method runs, including a missing token or
            // preferences problem, and leaves the container as it was. Exceptions raised later
            // inside request callbacks are outside this try block unless the request calls them
            // before returning.
            FileLog.e(this.getClass().getName(), e);
        }
    }

    /**
     * Shows the add dependant item only while the member screen is current. findItem returns null
     * when the menu has no such item, hence the checks. The menu is rebuilt only when it is
     * created or invalidated, so later changes to currentFragment show up then.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem = menu.findItem(R.id.menu_add_dependant);
        if (currentFragment instanceof InsuredMemberFragment) {
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
        } else {
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void oncalimMenuClicked(String menu) {
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        // Document checklist; its back handler rebuilds the claims menu. Only the one-argument
        // overload acts, and the int and String overloads are left empty.
        if (menu.equals("DocCheckList")) {
            DocCheckListFragment docCheckListFragment = new DocCheckListFragment();
            docCheckListFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {

                    // A new transaction is needed here because the one from the enclosing call was
                    // already committed.
                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    ClaimsFragment claimsFragment = new ClaimsFragment();
                    claimsFragment.setListener(MyDashboardTabFragment.this);
                    // currentFragment and the section are reset to the claims menu, as on first
                    // entry to tab 1.
                    currentFragment = claimsFragment;
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimsFragment, "Claims");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                }
            });
            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, docCheckListFragment, "DocCkeck");
            currentFragment = docCheckListFragment;
            fragmentTransaction.commit();
        } else if (menu.equals("ClaimForm")) {

            // Claim form: fetches the download URL, then downloads it with DownloadFileFromURL. No
            // screen changes, so the transaction begun above is not used by this branch.
            ClaimFormRequest claimFormRequest = new ClaimFormRequest(getActivity());
            claimFormRequest.getClaimFormURL();
            claimFormRequest.setListener(new OnClaimFormRequestDone() {

                @Override
                public void OnClaimFormGetURLDone(String url) {
                    // Saved first, so onRequestPermissionsResult can still start the download if
                    // the permission dialog is shown.
                    downloadUrl = url;
                    // On versions where Utilities.isAboveNougat holds, read storage permission is
                    // checked before downloading. On older versions the download starts at once.
                    if (Utilities.isAboveNougat()) {

                        int hasReadStoragePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

                        if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            // Fragment.requestPermissions delivers the answer to this fragment's
                            // onRequestPermissionsResult; request code 100 is the value that
                            // method matches.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                        } else {
                            DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(getActivity());
                            downloadFileFromURL.execute(url);
                        }
                    } else {
                        DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(getActivity());
                        downloadFileFromURL.execute(url);
                    }
                }
            });

        } else if (menu.equals("MyClaims")) {
            // My Claims list. Its back handler is kept in myClaimsBackPressed so the pre-auth and
            // reimbursement option screens can give it to the My Claims screen they rebuild.
            MyClaimsFragment myClaimsFragment = new MyClaimsFragment();
            myClaimsBackPressed = new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    ClaimsFragment claimsFragment = new ClaimsFragment();
                    claimsFragment.setListener(MyDashboardTabFragment.this);
                    currentFragment = claimsFragment;
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimsFragment, "Claims");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }


                @Override
                public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                }
            };
            myClaimsFragment.setOnBackPressed(myClaimsBackPressed);
            // Choices on My Claims, such as the option screens, come back to this method.
            myClaimsFragment.setClaimMenuClickListener(this);
            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, myClaimsFragment, "MyClaims");
            currentFragment = myClaimsFragment;
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.commit();
        } else if (menu.equals("PreAuthClaimsOption")) {
            // Pre-authorization options. Its back handler returns to a new My Claims screen, and
            // its menu choices come back to this method.
            PreAuthClaimsOptionsFragment claimsOptionsFragment = new PreAuthClaimsOptionsFragment();
            claimsOptionsFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    MyClaimsFragment myClaimsFragment = new MyClaimsFragment();
                    // Going back from the pre-auth options returns to a new MyClaimsFragment, not
                    // to the instance that opened the options; it gets that one's back handler.
                    myClaimsFragment.setListener(MyDashboardTabFragment.this);
                    myClaimsFragment.setOnBackPressed(myClaimsBackPressed);
                    currentFragment = myClaimsFragment;
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, myClaimsFragment, "MyClaims");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                }
            });
            claimsOptionsFragment.setClaimMenuClickListener(this);
            // The options screen replaces whatever the container holds, so no explicit remove of
            // currentFragment is needed on this path.
            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimsOptionsFragment, "PreAuthClaimsOption");
            currentFragment = claimsOptionsFragment;
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.commit();
            manager.popBackStack();
        } else if (menu.equals("ReimbClaimsOption")) {

            // Reimbursement options, built the same way as the pre-auth options, with a back
            // handler that returns to a new My Claims screen.
            ReimbClaimsOptionsFragment claimsOptionsFragment = new ReimbClaimsOptionsFragment();
            claimsOptionsFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    MyClaimsFragment myClaimsFragment = new MyClaimsFragment();
                    myClaimsFragment.setListener(MyDashboardTabFragment.this);
                    // Reuses the handler stored by the MyClaims branch. It is null if that branch
                    // has not run in this instance.
                    myClaimsFragment.setOnBackPressed(myClaimsBackPressed);
                    currentFragment = myClaimsFragment;
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, myClaimsFragment, "MyClaims");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                }
            });
            claimsOptionsFragment.setClaimMenuClickListener(MyDashboardTabFragment.this);
            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimsOptionsFragment, "ReimbClaimsOption");
            currentFragment = claimsOptionsFragment;
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.commit();
            manager.popBackStack();
        } else if (menu.equals("ReimbursementKnowMore")) {

            // Reimbursement know-more page. Going back lands on a new reimbursement claim details
            // screen, not on the screen that opened this page.
            ReimbursementKnowMoreFragment reimbKnowMoreFragment = new ReimbursementKnowMoreFragment();
            reimbKnowMoreFragment.setListener(MyDashboardTabFragment.this);
            reimbKnowMoreFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    ReimbursementClaimDetailsFragment reimbClaimDetailsFragment = new ReimbursementClaimDetailsFragment();
                    reimbClaimDetailsFragment.setListener(MyDashboardTabFragment.this);
                    // Taken before currentFragment moves to the details screen, so the know-more
                    // page is the one removed before the details screen is added.
                    Fragment existingRemove = currentFragment;
                    currentFragment = reimbClaimDetailsFragment;
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.remove(existingRemove);
                    fragmentTransaction.add(R.id.layout_myTabbedDashboard, reimbClaimDetailsFragment, "ReimbursementDetails");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }
            });
            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, reimbKnowMoreFragment, "ReimbursementhKnowMore");
            currentFragment = reimbKnowMoreFragment;
            fragmentTransaction.commit();
            manager.popBackStack();
        } else if (menu.equals("PreAuthKnowMore")) {

            // Pre-auth know-more page; going back lands on a new pre-auth claim details screen,
            // built like the reimbursement case above.
            PreAuthKnowMoreFragment preAuthKnowMoreFragment = new PreAuthKnowMoreFragment();
            preAuthKnowMoreFragment.setListener(MyDashboardTabFragment.this);
            preAuthKnowMoreFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    PreAuthClaimDetailsFragment preAuthClaimDetailsFragment = new PreAuthClaimDetailsFragment();
                    preAuthClaimDetailsFragment.setListener(MyDashboardTabFragment.this);
                    Fragment existingRemove = currentFragment;
                    currentFragment = preAuthClaimDetailsFragment;
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.remove(existingRemove);
                    fragmentTransaction.add(R.id.layout_myTabbedDashboard, preAuthClaimDetailsFragment, "PreAuthorizationDetails");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }
            });
            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, preAuthKnowMoreFragment, "PreAuthKnowMore");
            currentFragment = preAuthKnowMoreFragment;
            fragmentTransaction.commit();
            manager.popBackStack();
        } else if (menu.equals("ReimbKnowMoreSendMessage")) {
            // Send-query screen opened from the reimbursement know-more page. It needs two chained
            // requests, connect details and then the patient list, and is shown only after both
            // succeed. The same final instance gets its arguments in the inner callback and its
            // back handler below.
            final SendReimbQueryFragment sendReimbQueryFragment = new SendReimbQueryFragment();
            GetConnetDetailsRequest connectRequest = new GetConnetDetailsRequest(getActivity());
            connectRequest.getConnectDetails();
            connectRequest.setListener(new OnGetConnectDetailsDoneListener() {
                @Override
                public void onGetConnectDetailsDoneSuccess(final ConnectDetailsDTO connectDetailsDTO) {
                    PatientListRequest patientListRequest = new PatientListRequest(getActivity());
                    patientListRequest.getPatientList();
                    patientListRequest.setListener(new OnPatientListRequestDoneListenet() {
                        @Override
                        public void onGetPatientListSuccess(ClaimDTO claimDTO) {

                            FragmentManager manager = getChildFragmentManager();
                            FragmentTransaction fragmentTransaction = manager.beginTransaction();
                            Bundle bundle = new Bundle();
                            // Carries both results, so the screen has the connect details and the
                            // patient list together.
                            bundle.putSerializable("ClientConnectDTO", connectDetailsDTO);
                            bundle.putSerializable("ClaimDTO", claimDTO);
                            sendReimbQueryFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, sendReimbQueryFragment, "ReimbursementSendMessage");
                            currentFragment = sendReimbQueryFragment;
                            fragmentTransaction.commit();
                            manager.popBackStack();
                        }
                    });

                }

                // Only the connect-details request reports errors here; the patient list listener
                // handles success alone, and on its failure nothing changes on screen.
                @Override
                public void onGetConnectDetailsError(String message) {
                    Utilities.ShowMessage(MyDashboardTabFragment.this.getContext(), message,
                            Utilities.MESSAGE_TYPE.ERROR);
                }
            });
            // Back returns to a new know-more page. The String overload runs with a message, which
            // is shown as a success toast before the same return.
            sendReimbQueryFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    ReimbursementKnowMoreFragment reimbursementKnowMoreFragment = new ReimbursementKnowMoreFragment();
                    currentFragment = reimbursementKnowMoreFragment;
                    reimbursementKnowMoreFragment.setListener(MyDashboardTabFragment.this);
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, reimbursementKnowMoreFragment, "ReimbursementKnowMore");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String message) {
                    Utilities.ShowMessage(getActivity(), message, Utilities.MESSAGE_TYPE.SUCCESS);
                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    ReimbursementKnowMoreFragment reimbursementKnowMoreFragment = new ReimbursementKnowMoreFragment();
                    currentFragment = reimbursementKnowMoreFragment;
                    reimbursementKnowMoreFragment.setListener(MyDashboardTabFragment.this);
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, reimbursementKnowMoreFragment, "ReimbursementKnowMore");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }
            });
        } else if (menu.equals("ReimbursementSendMessage")) {
            // Same chain as ReimbKnowMoreSendMessage, but both back overloads return to the
            // reimbursement claim details screen instead of the know-more page.
            final SendReimbQueryFragment sendReimbQueryFragment = new SendReimbQueryFragment();
            GetConnetDetailsRequest connectRequest = new GetConnetDetailsRequest(getActivity());
            connectRequest.getConnectDetails();
            connectRequest.setListener(new OnGetConnectDetailsDoneListener() {
                @Override
                public void onGetConnectDetailsDoneSuccess(final ConnectDetailsDTO connectDetailsDTO) {
                    PatientListRequest patientListRequest = new PatientListRequest(getActivity());
                    patientListRequest.getPatientList();
                    patientListRequest.setListener(new OnPatientListRequestDoneListenet() {
                        @Override
                        public void onGetPatientListSuccess(ClaimDTO claimDTO) {

                            FragmentManager manager = getChildFragmentManager();
                            FragmentTransaction fragmentTransaction = manager.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ClientConnectDTO", connectDetailsDTO);
                            bundle.putSerializable("ClaimDTO", claimDTO);
                            sendReimbQueryFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, sendReimbQueryFragment, "ReimbursementSendMessage");
                            currentFragment = sendReimbQueryFragment;
                            fragmentTransaction.commit();
                            manager.popBackStack();
                        }
                    });

                }

                @Override
                public void onGetConnectDetailsError(String message) {
                    Utilities.ShowMessage(MyDashboardTabFragment.this.getContext(), message,
                            Utilities.MESSAGE_TYPE.ERROR);
                }
            });
            sendReimbQueryFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    ReimbursementClaimDetailsFragment reimbClaimDetailsFragment = new ReimbursementClaimDetailsFragment();
                    currentFragment = reimbClaimDetailsFragment;
                    reimbClaimDetailsFragment.setListener(MyDashboardTabFragment.this);
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, reimbClaimDetailsFragment, "ReimbursementDetails");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String message) {
                    // Shows the message as a success before rebuilding the details screen.
                    Utilities.ShowMessage(getActivity(), message, Utilities.MESSAGE_TYPE.SUCCESS);
                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    ReimbursementClaimDetailsFragment reimbClaimDetailsFragment = new ReimbursementClaimDetailsFragment();
                    currentFragment = reimbClaimDetailsFragment;
                    reimbClaimDetailsFragment.setListener(MyDashboardTabFragment.this);
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, reimbClaimDetailsFragment, "ReimbursementDetails");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }
            });
        } else if (menu.equals("ClaimUpload")) {
            // Claim document upload: fetches the document list, then shows the upload list with
            // the transaction begun at the top of this method.
            final GetClaimDocRequest claimDocReq = new GetClaimDocRequest(getActivity());
            claimDocReq.getUploadDocList();
            claimDocReq.setUploadDocListener(new OnGetUploadDocListListener() {
                @Override
                public void onClaimDocumentList(ArrayList<ClaimUploadDocDTO> uploadClaimDocDetails) {
                    ClaimUploadFragment claimUploadFragment = new ClaimUploadFragment();
                    // Stored in a field so OnClaimUploadDocClick can give the same
                    // return-to-claims handler to the upload list it rebuilds.
                    claimUploadBackPressed = new OnBackPressed() {
                        @Override
                        public void onChildBackClicked(Fragment childFragment) {
                            FragmentManager manager = getChildFragmentManager();
                            FragmentTransaction fragmentTransaction = manager.beginTransaction();
                            ClaimsFragment claimsFragment = new ClaimsFragment();
                            claimsFragment.setListener(MyDashboardTabFragment.this);
                            currentFragment = claimsFragment;
                            pgrListener.OnPageChange(AppConstants.CLAIM);
                            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimsFragment, "Claims");
                            fragmentTransaction.commit();
                            manager.popBackStack();
                        }

                        @Override
                        public void onChildBackClicked(Fragment childFragment, int navOption) {

                        }

                        @Override
                        public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                        }
                    };
                    claimUploadFragment.setOnBackPressed(claimUploadBackPressed);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ClaimUploadDocDTO", uploadClaimDocDetails);
                    claimUploadFragment.setArguments(bundle);
                    // Both a tap on an existing document and a new upload come back to
                    // OnClaimUploadDocClick.
                    claimUploadFragment.setDocumentClickListener(MyDashboardTabFragment.this);
                    claimUploadFragment.setNewUploadClickListener(MyDashboardTabFragment.this);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimUploadFragment, "ClaimUpload");
                    currentFragment = claimUploadFragment;
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    fragmentTransaction.commit();
                }
            });
        }
    }

    @Override
    public void oncalimMenuClicked(String menu, String flags) {
        FragmentManager manager = this.getChildFragmentManager();
        manager.beginTransaction();
        if (menu.equals("PreAuthorization")) {

            final PreAuthorizationsFragment preAuthorizationsFragment = new PreAuthorizationsFragment();
            final PreAuthClaimRequest preAuthClaimRequest = new PreAuthClaimRequest(getActivity());
            preAuthClaimRequest.getPreAuthClaim(Utilities.getPrefTokenInfo(getActivity()), flags);
            // Taps on a listed claim come back to onPreAuthClaimItemClicked.
            preAuthorizationsFragment.setPreAuthClaimDetailsListener(MyDashboardTabFragment.this);
            preAuthClaimRequest.setListener(new OnEmployeeClaimDetailsDone() {
                @Override
                public void OnEmployeeClaimDetailsDone(List<EmployeePendingClaims> lstEmployeePendingClaims) {
                    // With one or more claims, the current screen is removed and the list added in
                    // one transaction. With none, the message depends on the claim type held by
                    // EmployeeClaimDetails: CLAIMS_HISTORY gives "History not found", any other
                    // type "No Active Claims".
                    if (lstEmployeePendingClaims.size() > 0) {
                        FragmentManager manager = getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        Bundle bundle = new Bundle();
                        // The cast needs the request to deliver an ArrayList.
                        bundle.putSerializable("preAuthClaim", (ArrayList<EmployeePendingClaims>) lstEmployeePendingClaims);
                        preAuthorizationsFragment.setArguments(bundle);
                        preAuthorizationsFragment.setListener(MyDashboardTabFragment.this);
                        Fragment existingRemove = currentFragment;
                        currentFragment = preAuthorizationsFragment;
                        pgrListener.OnPageChange(AppConstants.CLAIM);
                        fragmentTransaction.remove(existingRemove);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, preAuthorizationsFragment, "PreAuthorization");
                        fragmentTransaction.commit();
                        manager.popBackStack();
                    } else {
                        if (EmployeeClaimDetails.getInstance().getClaimType().equals(AppConstants.CLAIMS_HISTORY)) {
                            Utilities.ShowMessage(getActivity(), "History not found",
                                    Utilities.MESSAGE_TYPE.INFO);
                        } else {
                            Utilities.ShowMessage(getActivity(), "No Active Claims",
                                    Utilities.MESSAGE_TYPE.INFO);
                        }
                    }
                }
            });
            preAuthorizationsFragment.setOnBackPressed(new OnBackPressed() {

                @Override
                public void onChildBackClicked(Fragment childFragment) {
                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    // Back leads to a new pre-auth options screen; here it gets this class through
                    // setListener.
                    PreAuthClaimsOptionsFragment claimsOptionsFragment = new PreAuthClaimsOptionsFragment();
                    claimsOptionsFragment.setListener(MyDashboardTabFragment.this);
                    currentFragment = claimsOptionsFragment;
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimsOptionsFragment, "PreAuthClaimsOption");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String message) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }
            });
        } else if (menu.equals("ReimbursementClaim")) {
            final ReimbursementClaimFragment reimbFragment = new ReimbursementClaimFragment();
            ReimbursementClaimRequest reimbClaimRequest = new ReimbursementClaimRequest(getActivity());
            // The reimbursement request is started with the same token and flags as the pre-auth
            // branch.
            reimbClaimRequest.getReimbursementClaim(Utilities.getPrefTokenInfo(getActivity()), flags);
            // Taps on a listed reimbursement claim come back to onReimbClaimItemClicked.
            reimbFragment.setReimbClaimDetailsListener(MyDashboardTabFragment.this);
            reimbClaimRequest.setListener(new OnEmployeeClaimDetailsDone() {
                @Override
                public void OnEmployeeClaimDetailsDone(List<EmployeePendingClaims> lstEmployeePendingClaims) {
                    // Same empty-result rule as the pre-auth branch: the list screen is added only
                    // when at least one claim arrives.
                    if (lstEmployeePendingClaims.size() > 0) {
                        FragmentManager manager = getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ReimbClaim", (ArrayList<EmployeePendingClaims>) lstEmployeePendingClaims);
                        reimbFragment.setArguments(bundle);
                        reimbFragment.setListener(MyDashboardTabFragment.this);
                        Fragment existingRemove = currentFragment;
                        currentFragment = reimbFragment;
                        pgrListener.OnPageChange(AppConstants.CLAIM);
                        fragmentTransaction.remove(existingRemove);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, reimbFragment, "ReimbursementClaim");
                        fragmentTransaction.commit();
                        manager.popBackStack();
                    } else {
                        if (EmployeeClaimDetails.getInstance().getClaimType().equals(AppConstants.CLAIMS_HISTORY)) {
                            Utilities.ShowMessage(getActivity(), "History not found",
                                    Utilities.MESSAGE_TYPE.INFO);
                        } else {
                            Utilities.ShowMessage(getActivity(), "No Active Claims",
                                    Utilities.MESSAGE_TYPE.INFO);
                        }
                    }
                }
            });

            reimbFragment.setOnBackPressed(new OnBackPressed() {

                @Override
                public void onChildBackClicked(Fragment childFragment) {
                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    // Back leads to a new reimbursement options screen.
                    ReimbClaimsOptionsFragment claimsOptionsFragment = new ReimbClaimsOptionsFragment();
                    claimsOptionsFragment.setListener(MyDashboardTabFragment.this);
                    currentFragment = claimsOptionsFragment;
                    pgrListener.OnPageChange(AppConstants.CLAIM);
                    fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimsOptionsFragment, "ReimbClaimsOption");
                    fragmentTransaction.commit();
                    manager.popBackStack();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String message) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }
            });

        }
    }


    @Override
    public void showSearchedHospitalList(HospitalListDTO hospitalListDTO, String strLocation, String strName) {
        FragmentManager manager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        final SearchHospitalListFragment searchHospitalListFragment = new SearchHospitalListFragment();
        searchHospitalListFragment.setOnBackPressed(new OnBackPressed() {
            @Override
            public void onChildBackClicked(Fragment childFragment) {
                FragmentManager manager = getChildFragmentManager();
                final FragmentTransaction fragmentTransaction = manager.beginTransaction();
                SearchHospitalFragment searchHospitalFragment = new SearchHospitalFragment();
                searchHospitalFragment.setListener(MyDashboardTabFragment.this);
                currentFragment = searchHospitalFragment;
                pgrListener.OnPageChange(AppConstants.HOSPITAL_SEARCH);
                fragmentTransaction.replace(R.id.layout_myTabbedDashboard, searchHospitalFragment, "Hospitak Search");
                fragmentTransaction.commit();
            }


            @Override
            public void onChildBackClicked(Fragment childFragment, int navOption) {

            }

            @Override
            public void onChildBackClicked(Fragment childFragment, String menuScreen) {

            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("HospitalListDTO", hospitalListDTO);
        bundle.putString("Location", strLocation);
        bundle.putString("Name", strName);
        searchHospitalListFragment.setArguments(bundle);
        currentFragment = searchHospitalListFragment;
        pgrListener.OnPageChange(AppConstants.HOSPITAL_SEARCH);
        fragmentTransaction.replace(R.id.layout_myTabbedDashboard, searchHospitalListFragment, "SearchedHospitalList");
        fragmentTransaction.commit();
    }

    @Override
    public void onFAQChangeCategoryClicked(List<QuestionsDTO> listQuestionDTO) {
        FragmentManager manager = this.getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();

        FAQQuestionAnsweListFragment faqQuestionAnsweListFragment = new FAQQuestionAnsweListFragment();
        faqQuestionAnsweListFragment.setOnBackPressed(new OnBackPressed() {
            @Override
            public void onChildBackClicked(Fragment childFragment) {
                addRelevantFragment(3);
            }

            @Override
            public void onChildBackClicked(Fragment childFragment, int navOption) {

            }

            @Override
            public void onChildBackClicked(Fragment childFragment, String menuScreen) {

            }
        });
        Bundle bundle = new Bundle();
        // The cast needs an ArrayList of questions.
        bundle.putSerializable("FAQQuestionDTOList", (ArrayList<QuestionsDTO>) listQuestionDTO);
        faqQuestionAnsweListFragment.setArguments(bundle);
        currentFragment = faqQuestionAnsweListFragment;
        pgrListener.OnPageChange(AppConstants.HELP_DESK);
        fragmentTransaction.replace(R.id.layout_myTabbedDashboard, faqQuestionAnsweListFragment, "FAQQuesAnsFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onFAQSubmitQueryClicked() {
        GetConnetDetailsRequest connetDetailsRequest = new GetConnetDetailsRequest(getActivity());
        connetDetailsRequest.getConnectDetails();
        connetDetailsRequest.setListener(new OnGetConnectDetailsDoneListener() {
            @Override
            public void onGetConnectDetailsDoneSuccess(ConnectDetailsDTO connectDetailsDTO) {
                FragmentManager manager = getChildFragmentManager();
                final FragmentTransaction fragmentTransaction = manager.beginTransaction();
                FAQSubmitQueryFragment faqSubmitQueryFragment = new FAQSubmitQueryFragment();
                // Only the String overload returns. It rebuilds the FAQ screen through case 3 and
                // shows stringMessage as a success when it is not null. The one-argument overload
                // does nothing, so leaving this screen depends on the child calling the String
                // form.
                faqSubmitQueryFragment.setOnBackPressed(new OnBackPressed() {
                    @Override
                    public void onChildBackClicked(Fragment childFragment) {

                    }

                    @Override
                    public void onChildBackClicked(Fragment childFragment, int navOption) {

                    }

                    @Override
                    public void onChildBackClicked(Fragment childFragment, String stringMessage) {
                        addRelevantFragment(3);
                        if (stringMessage != null) {
                            Utilities.ShowMessage(MyDashboardTabFragment.this.getActivity(), stringMessage, Utilities.MESSAGE_TYPE.SUCCESS);
                        }
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putSerializable("ConnectDetailsDTO", connectDetailsDTO);
                faqSubmitQueryFragment.setArguments(bundle);
                pgrListener.OnPageChange(AppConstants.HELP_DESK);
                currentFragment = faqSubmitQueryFragment;
                fragmentTransaction.replace(R.id.layout_myTabbedDashboard, faqSubmitQueryFragment, "FAQSubmitQuery");
                fragmentTransaction.commit();
            }

            @Override
            public void onGetConnectDetailsError(String message) {
                // On failure the submit screen is not shown and the FAQ screen stays.
                Utilities.ShowMessage(MyDashboardTabFragment.this.getContext(), message, Utilities.MESSAGE_TYPE.ERROR);

            }
        });
    }

    @Override
    public void onPreAuthClaimItemClicked(EmployeePendingClaims objEmployeePendingClaims) {
        FragmentManager manager = this.getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        PreAuthClaimDetailsFragment preAuthClaimDetailsFragment = new PreAuthClaimDetailsFragment();
        preAuthClaimDetailsFragment.setListener(MyDashboardTabFragment.this);
        preAuthClaimDetailsFragment.setOnBackPressed(new OnBackPressed() {
            @Override
            public void onChildBackClicked(Fragment childFragment) {
                // Going back fetches the pre-auth list again, using the claim type kept in
                // EmployeeClaimDetails. Unlike the first opening of the list, this callback adds
                // the list even when the result is empty.
                final PreAuthorizationsFragment preAuthorizationsFragment = new PreAuthorizationsFragment();
                final PreAuthClaimRequest preAuthClaimRequest = new PreAuthClaimRequest(getActivity());
                preAuthClaimRequest.getPreAuthClaim(Utilities.getPrefTokenInfo(getActivity()), EmployeeClaimDetails.getInstance().getClaimType());
                preAuthorizationsFragment.setPreAuthClaimDetailsListener(MyDashboardTabFragment.this);
                preAuthClaimRequest.setListener(new OnEmployeeClaimDetailsDone() {
                    @Override
                    public void OnEmployeeClaimDetailsDone(List<EmployeePendingClaims> lstEmployeePendingClaims) {
                        FragmentManager manager = getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("preAuthClaim", (ArrayList<EmployeePendingClaims>) lstEmployeePendingClaims);
                        preAuthorizationsFragment.setArguments(bundle);
                        preAuthorizationsFragment.setListener(MyDashboardTabFragment.this);
                        // The details screen is still currentFragment at this point, so it is the
                        // one removed before the list is added.
                        Fragment existingRemove = currentFragment;
                        currentFragment = preAuthorizationsFragment;
                        pgrListener.OnPageChange(AppConstants.CLAIM);
                        fragmentTransaction.remove(existingRemove);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, preAuthorizationsFragment, "PreAuthorization");
                        fragmentTransaction.commit();
                        manager.popBackStack();
                    }
                });
            }

            @Override
            public void onChildBackClicked(Fragment childFragment, int navOption) {

            }

            @Override
            public void onChildBackClicked(Fragment childFragment, String menuScreen) {

            }
        });
        EmployeeClaimDetails.getInstance().setObjEmployeePendingClaims(objEmployeePendingClaims);
        currentFragment = preAuthClaimDetailsFragment;
        pgrListener.OnPageChange(AppConstants.CLAIM);
        fragmentTransaction.replace(R.id.layout_myTabbedDashboard, preAuthClaimDetailsFragment, "PreAuthorizationDetails");
        fragmentTransaction.commit();
        manager.popBackStack();
    }

    @Override
    public void onReimbClaimItemClicked(EmployeePendingClaims objEmployeePendingClaims) {
        FragmentManager manager = this.getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        ReimbursementClaimDetailsFragment reimbClaimDetailsFragment = new ReimbursementClaimDetailsFragment();
        reimbClaimDetailsFragment.setListener(MyDashboardTabFragment.this);
        reimbClaimDetailsFragment.setOnBackPressed(new OnBackPressed() {
            @Override
            public void onChildBackClicked(Fragment childFragment) {
                // Back fetches the reimbursement list again with the stored claim type and adds it
                // even when it is empty.
                final ReimbursementClaimFragment reimbFragment = new ReimbursementClaimFragment();
                final ReimbursementClaimRequest reimbClaimRequest = new ReimbursementClaimRequest(getActivity());
                reimbClaimRequest.getReimbursementClaim(Utilities.getPrefTokenInfo(getActivity()), EmployeeClaimDetails.getInstance().getClaimType());
                reimbFragment.setReimbClaimDetailsListener(MyDashboardTabFragment.this);
                reimbClaimRequest.setListener(new OnEmployeeClaimDetailsDone() {
                    @Override
                    public void OnEmployeeClaimDetailsDone(List<EmployeePendingClaims> lstEmployeePendingClaims) {
                        FragmentManager manager = getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ReimbClaim", (ArrayList<EmployeePendingClaims>) lstEmployeePendingClaims);
                        reimbFragment.setArguments(bundle);
                        reimbFragment.setListener(MyDashboardTabFragment.this);
                        Fragment existingRemove = currentFragment;
                        currentFragment = reimbFragment;
                        pgrListener.OnPageChange(AppConstants.CLAIM);
                        fragmentTransaction.remove(existingRemove);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, reimbFragment, "ReimbursementClaim");
                        fragmentTransaction.commit();
                        manager.popBackStack();
                    }
                });
            }

            @Override
            public void onChildBackClicked(Fragment childFragment, int navOption) {

            }

            @Override
            public void onChildBackClicked(Fragment childFragment, String message) {

            }
        });
        EmployeeClaimDetails.getInstance().setObjEmployeePendingClaims(objEmployeePendingClaims);
        currentFragment = reimbClaimDetailsFragment;
        pgrListener.OnPageChange(AppConstants.CLAIM);
        fragmentTransaction.replace(R.id.layout_myTabbedDashboard, reimbClaimDetailsFragment, "ReimbursementDetails");
        fragmentTransaction.commit();
        manager.popBackStack();
    }

    @Override
    public void OnWellnessEventClicked(String eventType, int position, WellnessEventDetailsResultDTO listData) {
        if (eventType.equals(AppConstants.WELLNESS_UPCOMING_EVENTS)) {
            FragmentManager manager = this.getChildFragmentManager();
            final FragmentTransaction fragmentTransaction = manager.beginTransaction();
            WellnessUpcomingEventDetailsFragment wellnessUpcomingEventDetailsFragment = new WellnessUpcomingEventDetailsFragment();
            wellnessUpcomingEventDetailsFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {
                    FragmentManager manager = getChildFragmentManager();
                    final FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    WellnessFragment wellnessFragment = new WellnessFragment();
                    // Page 0 returns the user to the upcoming events page.
                    wellnessFragment.setPagerIndex(0);
                    wellnessFragment.setListener(MyDashboardTabFragment.this);
                    // The rebuilt wellness screen's header back runs case 6, whose replace clears
                    // whatever wellness screen is then in the container.
                    wellnessFragment.setBackClickListener(new OnHeaderBackClickListener() {
                        @Override
                        public void onChildBackClicked(Fragment childFragment) {
                            addRelevantFragment(6);
                        }
                    });
                    Fragment existingRemove = currentFragment;
                    currentFragment = wellnessFragment;
                    pgrListener.OnPageChange(AppConstants.WELLNESS);
                    fragmentTransaction.remove(existingRemove);
                    fragmentTransaction.add(R.id.layout_myTabbedDashboard, wellnessFragment, "Wellness");
                    fragmentTransaction.commit();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                }
            });
            Bundle bundle = new Bundle();
            bundle.putSerializable("WellnessEventDetailsResultDTO", listData);
            wellnessUpcomingEventDetailsFragment.setArguments(bundle);
            Fragment existingRemove = currentFragment;
            currentFragment = wellnessUpcomingEventDetailsFragment;
            pgrListener.OnPageChange(AppConstants.WELLNESS);
            // Removes the shown screen, then replaces the container's content with the details,
            // all in one transaction.
            fragmentTransaction.remove(existingRemove);
            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, wellnessUpcomingEventDetailsFragment, "wellnessUpcomingEventDetails");
            fragmentTransaction.commit();
            manager.popBackStack();
        } else {
            FragmentManager manager = this.getChildFragmentManager();
            final FragmentTransaction fragmentTransaction = manager.beginTransaction();
            WellnessPastEventGalleryFragment wellnessPastEventGalleryFragment = new WellnessPastEventGalleryFragment();
            // Feedback clicks in the gallery come back to OnWellnessFeedbackClicked.
            wellnessPastEventGalleryFragment.setOnWellnessFeedbackListener(this);
            wellnessPastEventGalleryFragment.setOnBackPressed(new OnBackPressed() {
                @Override
                public void onChildBackClicked(Fragment childFragment) {
                    FragmentManager manager = getChildFragmentManager();
                    final FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    WellnessFragment wellnessFragment = new WellnessFragment();
                    // Page 1 returns the user to the past events page.
                    wellnessFragment.setPagerIndex(1);
                    wellnessFragment.setListener(MyDashboardTabFragment.this);
                    wellnessFragment.setBackClickListener(new OnHeaderBackClickListener() {
                        @Override
                        public void onChildBackClicked(Fragment childFragment) {
                            addRelevantFragment(6);
                        }
                    });
                    Fragment existingRemove = currentFragment;
                    currentFragment = wellnessFragment;
                    pgrListener.OnPageChange(AppConstants.WELLNESS);
                    fragmentTransaction.remove(existingRemove);
                    fragmentTransaction.add(R.id.layout_myTabbedDashboard, wellnessFragment, "Wellness");
                    fragmentTransaction.commit();
                }

                @Override
                public void onChildBackClicked(Fragment childFragment, int navOption) {

                }

                @Override
                public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                }
            });
            Bundle bundle = new Bundle();
            bundle.putSerializable("WellnessEventDetailsResultDTO", listData);
            // The selected position goes with the event data, so the gallery opens at that item.
            bundle.putInt("position", position);
            wellnessPastEventGalleryFragment.setArguments(bundle);
            Fragment existingRemove = currentFragment;
            currentFragment = wellnessPastEventGalleryFragment;
            pgrListener.OnPageChange(AppConstants.WELLNESS);
            fragmentTransaction.remove(existingRemove);
            fragmentTransaction.replace(R.id.layout_myTabbedDashboard, wellnessPastEventGalleryFragment, "wellnessPastEventGalleryFragment");
            fragmentTransaction.commit();
            manager.popBackStack();
        }

    }

    @Override
    public void OnWellnessFeedbackClicked(ArrayList<WellnessEventFeedbackDTO> feedbackDummyList, WellnessEventDetailsResultDTO galleryListData, int selectedPosition) {
        FragmentManager manager = this.getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        WellnessPastEventFeedbackFragment wellnessPastEventFeedbackFragment = new WellnessPastEventFeedbackFragment();
        wellnessPastEventFeedbackFragment.setOnBackPressed(new OnBackPressed() {
            @Override
            public void onChildBackClicked(Fragment childFragment) {

                FragmentManager manager = getChildFragmentManager();
                final FragmentTransaction fragmentTransaction = manager.beginTransaction();
                WellnessPastEventGalleryFragment wellnessGalleryFragment = new WellnessPastEventGalleryFragment();
                wellnessGalleryFragment.setOnWellnessFeedbackListener(MyDashboardTabFragment.this);
                wellnessGalleryFragment.setOnBackPressed(new OnBackPressed() {
                    @Override
                    public void onChildBackClicked(Fragment childFragment) {

                        FragmentManager manager = getChildFragmentManager();
                        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        WellnessFragment wellnessFragment = new WellnessFragment();
                        wellnessFragment.setPagerIndex(1);
                        wellnessFragment.setListener(MyDashboardTabFragment.this);
                        wellnessFragment.setBackClickListener(new OnHeaderBackClickListener() {
                            @Override
                            public void onChildBackClicked(Fragment childFragment) {
                                addRelevantFragment(6);
                            }
                        });
                        Fragment existingRemove = currentFragment;
                        currentFragment = wellnessFragment;
                        pgrListener.OnPageChange(AppConstants.WELLNESS);
                        fragmentTransaction.remove(existingRemove);
                        fragmentTransaction.add(R.id.layout_myTabbedDashboard, wellnessFragment, "Wellness");
                        fragmentTransaction.commit();
                    }

                    @Override
                    public void onChildBackClicked(Fragment childFragment, int navOption) {

                    }

                    @Override
                    public void onChildBackClicked(Fragment childFragment, String menuScreen) {

                    }
                });

                Bundle bundle = new Bundle();
                bundle.putSerializable("WellnessEventDetailsResultDTO", galleryListData);
                // Restores the gallery at the item the feedback was opened from.
                bundle.putInt("position", selectedPosition);
                wellnessGalleryFragment.setArguments(bundle);
                Fragment existingRemove = currentFragment;
                currentFragment = wellnessGalleryFragment;
                pgrListener.OnPageChange(AppConstants.WELLNESS);
                fragmentTransaction.remove(existingRemove);
                fragmentTransaction.add(R.id.layout_myTabbedDashboard, wellnessGalleryFragment, "WellnessGallery");
                fragmentTransaction.commit();

            }

            @Override
            public void onChildBackClicked(Fragment childFragment, int navOption) {

            }

            @Override
            public void onChildBackClicked(Fragment childFragment, String menuScreen) {

            }
        });
        Bundle bundle = new Bundle();
        // The feedback list goes in under the key WellnessEventFeedbackDTO.
        bundle.putSerializable("WellnessEventFeedbackDTO", feedbackDummyList);
        wellnessPastEventFeedbackFragment.setArguments(bundle);
        Fragment existingRemove = currentFragment;
        currentFragment = wellnessPastEventFeedbackFragment;
        pgrListener.OnPageChange(AppConstants.WELLNESS);
        fragmentTransaction.remove(existingRemove);
        fragmentTransaction.replace(R.id.layout_myTabbedDashboard, wellnessPastEventFeedbackFragment, "wellnessPastEventFeedbackFragment");
        fragmentTransaction.commit();
        manager.popBackStack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:


                // Only the first result is read, because the request asked for the one permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getActivity(), "Thank you for Granting Permission ", Toast.LENGTH_LONG).show();
                    DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(getActivity());
                    downloadFileFromURL.execute(downloadUrl);


                } else {

                    Toast.makeText(getActivity(), "Permission Denied, We are able to download document!", Toast.LENGTH_LONG).show();

                }

        }
    }

    @Override
    public void OnClaimUploadDocClick(boolean isNewUpload, ClaimUploadDocDTO claimUploadDocDTO) {
        FragmentManager manager = this.getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        UploadDocDetailsFragment claimUploadDetailsFragment = new UploadDocDetailsFragment();
        claimUploadDetailsFragment.setOnBackPressed(new OnBackPressed() {
            @Override
            public void onChildBackClicked(Fragment childFragment) {
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                GetClaimDocRequest claimDocReq = new GetClaimDocRequest(getActivity());
                claimDocReq.getUploadDocList();
                claimDocReq.setUploadDocListener(new OnGetUploadDocListListener() {
                    @Override
                    public void onClaimDocumentList(ArrayList<ClaimUploadDocDTO> uploadClaimDocDetails) {
                        ClaimUploadFragment claimUploadDocFragment = new ClaimUploadFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ClaimUploadDocDTO", uploadClaimDocDetails);
                        claimUploadDocFragment.setArguments(bundle);
                        claimUploadDocFragment.setNewUploadClickListener(MyDashboardTabFragment.this);
                        claimUploadDocFragment.setDocumentClickListener(MyDashboardTabFragment.this);
                        // The rebuilt upload list goes back to the claims menu, as the one opened
                        // from that menu does.
                        claimUploadDocFragment.setOnBackPressed(claimUploadBackPressed);
                        currentFragment = claimUploadDocFragment;
                        pgrListener.OnPageChange(AppConstants.CLAIM);
                        fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimUploadDocFragment, "ClaimUpload");
                        fragmentTransaction.commit();
                        manager.popBackStack();
                    }
                });
            }

            @Override
            public void onChildBackClicked(Fragment childFragment, int navOption) {

            }

            @Override
            public void onChildBackClicked(Fragment childFragment, String menuScreen) {

            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("ClaimUploadDocDTO", claimUploadDocDTO);
        // Lets the details screen tell a new upload from an existing document.
        bundle.putBoolean("isNew", isNewUpload);
        claimUploadDetailsFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.layout_myTabbedDashboard, claimUploadDetailsFragment, "ClaimUploadDetails");
        currentFragment = claimUploadDetailsFragment;
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.commit();
    }

}
