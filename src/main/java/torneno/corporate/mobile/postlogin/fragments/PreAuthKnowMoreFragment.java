/*
 * Shows the detail screen for one pre-authorization request: a fixed header, a summary of patient,
 * request number, amount and admission date, and a timeline of status entries built in code.
 * onCreateView runs the steps in a set order. initUI binds the views, and setVisibility shows or
 * hides the call button from the shared claim type. setHeader fills the header, and setData loads
 * the selected claim from the EmployeeClaimDetails singleton into objEmployeePendingClaims.
 * setDynamicStatusView reads that field, so it must run after setData, and setUIListeners runs
 * last. A back tap is reported to OnBackPressed, and the call button fetches contact details and
 * opens a contact dialog.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.DashedLineView;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmployeeClaimDetails;
import torneno.corporate.mobile.common.entities.EmployeeClaimsStatus;
import torneno.corporate.mobile.common.entities.EmployeePendingClaims;
import torneno.corporate.mobile.common.listeners.OnGetConnectDetailsDoneListener;
import torneno.corporate.mobile.common.postData.GetConnetDetailsRequest;
import torneno.corporate.mobile.common.responseDTO.ConnectDetailsDTO;
import torneno.corporate.mobile.postlogin.Dialogs.ClaimContactDialog;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;

/**
 * Reads all its data from the EmployeeClaimDetails singleton rather than from fragment arguments,
 * so that singleton must hold the selected claim before the view is created.
 */
public class PreAuthKnowMoreFragment extends Fragment {
    private OnClaimMenuClicked listener;
    /**
     * Must be set through setOnBackPressed before the back icon can be tapped, because the click
     * handler calls it with no null check.
     */
    private OnBackPressed onBackPressed;
    private Context mContext;

    ImageView imgHeaderMenuIcon, imgHeaderBack;
    FloatingActionButton fabOption;
    TextView txtHeaderTitle, txtPatientName, txtPreAuthNo, txtAmount,
             txtAdmissionDate, txtAmountHeading, txtClaimHeading;
    LinearLayout layoutKnowMoreStatus;


    /**
     * Selected claim, filled by setData. If the singleton returns null, setDynamicStatusView's
     * call on it throws, the exception is logged, and the timeline stays empty.
     */
    EmployeePendingClaims objEmployeePendingClaims;

    /**
     * Cached from the singleton by setVisibility; only the CLAIMS_HISTORY value changes what this
     * screen shows.
     */
    String claimType = "";

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view each time the fragment resumes, not just when it is first created,
        // using a string resource as the screen name.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_PreAuthKnowMoreFragment));
    }

    public void setListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_claim_know_more, container, false);
        mContext = getActivity();

        initUI(rootView);
        setVisibility();
        setHeader(rootView);
        setData();
        setDynamicStatusView();
        setUIListeners();

        return rootView;
    }

    /**
     * Loads the fast_bounce animation resource and replaces its interpolator with a
     * BounceInterpolator, so the resource's own timing curve is overridden. Each call starts the
     * animation once.
     */
    private void setUIAnimation(View view) {
        Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_bounce);
        localAnimation.setInterpolator(new BounceInterpolator());
        view.startAnimation(localAnimation);
    }

    private void setVisibility() {
        try {

            // A history claim hides the call button. Any other value, including null, shows the
            // button and bounces it; for example, null fails the first test and takes the else
            // branch.
            claimType = EmployeeClaimDetails.getInstance().getClaimType();
            if (claimType != null && claimType.equals(AppConstants.CLAIMS_HISTORY)) {
                fabOption.setVisibility(View.GONE);
            } else {
                fabOption.setVisibility(View.VISIBLE);
                setUIAnimation(fabOption);
            }
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so on failure the button keeps the
            // visibility set in the layout.
            FileLog.e(getClass().getName(), ex);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void setDynamicStatusView(){
        try {

            // For each status entry, appends two rows to layoutKnowMoreStatus: an icon row with
            // date and time, then a connector row. A null list adds nothing, and an empty list
            // skips the loop.
            List<EmployeeClaimsStatus> lstEmployeeClaimsStatus =  objEmployeePendingClaims.getClaimsStatus();
            if (lstEmployeeClaimsStatus != null ) {

                // Entries are appended in list order. Nothing here removes earlier rows, so each
                // call to this method adds a full new set.
                for (int i = 0; i < lstEmployeeClaimsStatus.size(); i++) {

                    String strStatus = lstEmployeeClaimsStatus.get(i).getStatus();

                    /* First Section Start */
                    LinearLayout linearFirstSection = new LinearLayout(getActivity());
                    linearFirstSection.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearFirstSection.setOrientation(LinearLayout.HORIZONTAL);

                    /* Image */
                    ImageView imgStatusIcon = new ImageView(getActivity());
                    // The icon is picked by Utilities.getStatusImage from the raw status string.
                    imgStatusIcon.setBackground(Utilities.getStatusImage(getActivity(), strStatus));
                    imgStatusIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    /* Date and Time linear layout */
                    LinearLayout linearLayoutDate = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams paramsDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsDate.gravity = Gravity.CENTER;
                    // getDimension returns pixels as a float; the int cast drops the fraction.
                    paramsDate.setMargins((int) getResources().getDimension(R.dimen.date_layout_left_margin), 0, 0, 0);
                    linearLayoutDate.setLayoutParams(paramsDate);
                    linearLayoutDate.setOrientation(LinearLayout.VERTICAL);

                    /* Date Textview */
                    TextView txtStatusDate = new TextView(getActivity());
                    txtStatusDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // The same claim date is formatted twice: once as a date here and once as a
                    // time in txtStatusTime.
                    txtStatusDate.setText(Utilities.parseDateToString(lstEmployeeClaimsStatus.get(i).getClaimDate()));
                    txtStatusDate.setTextColor(getActivity().getResources().getColor(R.color.mediTextSelectColor));

                    /* Time TextView */
                    TextView txtStatusTime = new TextView(getActivity());
                    txtStatusTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    txtStatusTime.setText(Utilities.getTimeFromDate(lstEmployeeClaimsStatus.get(i).getClaimDate()));

                    /* Add date and time */
                    linearLayoutDate.addView(txtStatusDate);
                    linearLayoutDate.addView(txtStatusTime);

                    linearFirstSection.addView(imgStatusIcon);
                    linearFirstSection.addView(linearLayoutDate);
                    layoutKnowMoreStatus.addView(linearFirstSection);
                    /* First Section End */
                    if (i == lstEmployeeClaimsStatus.size() - 1){
                        if (!strStatus.contains(AppConstants.QUERY)) {
                        }
                    }
                    /* Second Section Start (Dotted line view) */
                    LinearLayout linearSecondSection = new LinearLayout(getActivity());
                    linearSecondSection.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearSecondSection.setOrientation(LinearLayout.HORIZONTAL);

                    /* Dotted View */
                    DashedLineView lineView = new DashedLineView(getActivity());
                    LinearLayout.LayoutParams paramsLineView;
                    // contains() is a substring test, so any status that includes the QUERY
                    // constant counts as a query. A query line is stretched to MATCH_PARENT so it
                    // runs the full height of the remark block beside it; other lines use the
                    // fixed dotted_line_height.
                    if (strStatus.contains(AppConstants.QUERY)) {
                        paramsLineView = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dotted_line_width), LinearLayout.LayoutParams.MATCH_PARENT);
                    } else {
                        paramsLineView = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dotted_line_width), (int) getResources().getDimension(R.dimen.dotted_line_height));
                    }
                    paramsLineView.setMargins((int) getResources().getDimension(R.dimen.dotted_line_left_margin), 0, 0, 0);
                    lineView.setLayoutParams(paramsLineView);

                    /* The last status only gets a dotted line when it is a query */
                    if (i == lstEmployeeClaimsStatus.size() - 1){
                        if (strStatus.contains(AppConstants.QUERY)) {
                            linearSecondSection.addView(lineView);
                        }
                    } else{
                        // Each entry except the last gets the line, which joins it to the next
                        // icon row. For three entries whose last is not a query, lines appear
                        // after entries 0 and 1 only.
                        linearSecondSection.addView(lineView);
                    }

                    // Only query statuses get a remark block. It sits to the right of the dotted
                    // line in the same row, which is why that line matches the row height.
                    if (strStatus.contains(AppConstants.QUERY)) {

                        /* Remark and remark data Linear Layout */
                        LinearLayout linearLayoutRemarkQuery = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams paramsRemarkQuery = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsRemarkQuery.gravity = Gravity.CENTER;
                        paramsRemarkQuery.setMargins((int) getResources().getDimension(R.dimen.remark_layout_left_margin), 0, 0, 0);
                        linearLayoutRemarkQuery.setLayoutParams(paramsRemarkQuery);
                        linearLayoutRemarkQuery.setOrientation(LinearLayout.VERTICAL);

                        /* Remark Textview */
                        TextView txtRemarkHeading = new TextView(getActivity());
                        txtRemarkHeading.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        txtRemarkHeading.setText("Remark");
                        txtRemarkHeading.setTextColor(getActivity().getResources().getColor(R.color.mediOrange));

                        /* Remark data Textview */
                        TextView txtRemark = new TextView(getActivity());
                        txtRemark.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // The heading text is fixed, and the remark text comes straight from the
                        // status entry.
                        txtRemark.setText(lstEmployeeClaimsStatus.get(i).getRemark());

                        /* Add Remark and Remark data */
                        linearLayoutRemarkQuery.addView(txtRemarkHeading);
                        linearLayoutRemarkQuery.addView(txtRemark);

                        linearSecondSection.addView(linearLayoutRemarkQuery);
                    }

                    // Always added, even when empty (a last entry that is not a query). With no
                    // children and WRAP_CONTENT height, it takes no space.
                    layoutKnowMoreStatus.addView(linearSecondSection);
                    /* Second Section End */
                }
                /* Loop End */
            }
        } catch (Exception ex) {
            // One catch wraps the whole loop, so an exception on one entry stops the rest, while
            // rows already added stay on screen.
            FileLog.e(getClass().getName(), ex);
        }
    }

    /**
     * The header views belong to the inflated root. The title and icon are fixed, and the title is
     * the same as on the pre-authorization list screen.
     */
    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("PRE-AUTHORIZATIONS");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));
    }

    /**
     * Besides filling the summary text, this is the only place objEmployeePendingClaims is
     * assigned, which setDynamicStatusView depends on.
     */
    private void setData() {
        try {
            txtClaimHeading.setText("Pre-Authorization No.:");
            objEmployeePendingClaims = EmployeeClaimDetails.getInstance().getObjEmployeePendingClaims();

            // The button's own background tint, which shows on every platform version.
            fabOption.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6AB94E")));
            fabOption.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fab_call));

            if (objEmployeePendingClaims != null) {
                txtPatientName.setText(objEmployeePendingClaims.getPatientName());
                // String.valueOf turns whatever getPATNo returns into text; an int passed straight
                // to setText would be read as a string resource id.
                txtPreAuthNo.setText(String.valueOf(objEmployeePendingClaims.getPATNo()));
                txtAmountHeading.setText("Requested Amount:");
                // A requested amount of 5000 is shown as "Rs. 5000".
                txtAmount.setText("Rs." + " " + objEmployeePendingClaims.getRequestedAmount());
                txtAdmissionDate.setText(Utilities.parseDateToString(objEmployeePendingClaims.getAdmissionDate()));
            }
        } catch (Exception ex) {
            FileLog.e(getClass().getName(), ex);
        }
    }

    /**
     * Must run first: setVisibility, setData and setDynamicStatusView all use the views bound
     * here.
     */
    private void initUI(View rootView) {
        fabOption = (FloatingActionButton) rootView.findViewById(R.id.fabOptions);
        layoutKnowMoreStatus = (LinearLayout) rootView.findViewById(R.id.layoutKnowMoreStatus);
        txtPatientName = (TextView) rootView.findViewById(R.id.txtPreAuthPatientName);
        txtPreAuthNo = (TextView) rootView.findViewById(R.id.txtPreAuthNo);
        txtAmount = (TextView) rootView.findViewById(R.id.txtPreAuthAmount);
        txtAmountHeading = (TextView) rootView.findViewById(R.id.txtPreAuthAmountHeading);
        txtAdmissionDate = (TextView) rootView.findViewById(R.id.txtPreAuthDateOfAdmission);
        txtClaimHeading = (TextView) rootView.findViewById(R.id.txtClaimHeading);

    }

    private void setUIListeners() {

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment to the parent's listener, which decides how to leave the
                // screen.
                onBackPressed.onChildBackClicked(PreAuthKnowMoreFragment.this);
            }
        });

        fabOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Each tap builds a new request. On success, the returned details open a
                    // ClaimContactDialog on the current activity.
                    GetConnetDetailsRequest connectRequest = new GetConnetDetailsRequest(getActivity());
                    connectRequest.getConnectDetails();
                    connectRequest.setListener(new OnGetConnectDetailsDoneListener() {
                        @Override
                        public void onGetConnectDetailsDoneSuccess(ConnectDetailsDTO connectDetailsDTO) {
                            ClaimContactDialog dialog = new ClaimContactDialog(getActivity(), connectDetailsDTO);
                            dialog.show();
                        }
                        @Override
                        public void onGetConnectDetailsError(String errorMessage) {
                        }
                    });
                } catch (Exception ex) {
                    // Inside this anonymous listener, getClass() names the listener class, not the
                    // fragment, so the log tag differs from the other catch blocks.
                    FileLog.e(getClass().getName(), ex);
                }
            }
        }) ;
    }
}
