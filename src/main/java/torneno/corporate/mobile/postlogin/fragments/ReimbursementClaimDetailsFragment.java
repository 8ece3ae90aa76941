/*
 * Shows one reimbursement claim taken from the shared EmployeeClaimDetails singleton. onCreateView
 * inflates the layout, binds views, fills in the header, patient, amount and a row of status
 * steps, then wires clicks that report menu choices to a listener. setVisibility stores the claim
 * type in claimType, and setData later uses it to pick the amount label. setData loads the claim
 * object that setDynamicallyStatusLayout reads, so the call order in onCreateView matters. Each
 * filling step catches and logs its own exceptions, so a missing claim leaves views blank instead
 * of stopping the screen from appearing.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmployeeClaimDetails;
import torneno.corporate.mobile.common.entities.EmployeeClaimsStatus;
import torneno.corporate.mobile.common.entities.EmployeePendingClaims;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;

public class ReimbursementClaimDetailsFragment extends Fragment {

    /**
     * Receives the menu keys from the know-more and mail rows, and must be set before either row
     * is tapped. setListener and setClaimMenuClickListener both write this same field.
     */
    private OnClaimMenuClicked listener;
    /**
     * Static, so every instance uses the value from the last setOnBackPressed call on any
     * instance.
     */
    private static OnBackPressed onBackPressed;
    ImageView imgHeaderMenuIcon,imgHeaderBack,imgLatestStatusIcon,imgClaimCallIcon;
    TextView txtHeaderTitle,txtPatientName,txtPreAuthNo,txtReqAmount,txtReqAmountHeading,txtLatestStatusDate,txtLatestStatusTime,txtClaimNoHeading,txtClaimCallHeading;
    LinearLayout layoutKnowMore,layoutMail,layoutStatus;
    EmployeePendingClaims objEmployeePendingClaims;
    /**
     * Stays empty until setVisibility copies the claim type from EmployeeClaimDetails. setData
     * reads it, so setVisibility must run first.
     */
    String claimType="";


    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view under a string resource name each time the fragment returns to the
        // foreground, not only when it is first created.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_ReimbursementClaimDetailsFragment));
    }

    public void setListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }
    public void setClaimMenuClickListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }
    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    public ReimbursementClaimDetailsFragment() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Order matters here. Views are bound before setVisibility touches layoutMail,
        // setVisibility sets claimType before setData reads it, and setData loads
        // objEmployeePendingClaims before the status row is built from it.
        View rootView = inflater.inflate(R.layout.fragment_pre_auth_claim_details, container, false);
        setHeader(rootView);
        initUI(rootView);
        setVisibility();
        setData();
        setDynamicallyStatusLayout();
        setUIListeners();
        return rootView;
    }

    private void setUIAnimation(View view) {
        // Replaces whatever interpolator the animation resource defines with a BounceInterpolator,
        // so the view settles with a bounce.
        Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_bounce);
        localAnimation.setInterpolator(new BounceInterpolator());
        view.startAnimation(localAnimation);
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon=(ImageView)rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack=(ImageView)rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle=(TextView)rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("REIMBURSEMENT CLAIM");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_claims));
    }

    private void setVisibility() {

        try {
            claimType = EmployeeClaimDetails.getInstance().getClaimType();
            // For history claims the mail row is hidden and not animated, while any other type, or
            // null, shows it and bounces it. The know-more row is animated in both cases.
            if(claimType!=null && claimType.equals(AppConstants.CLAIMS_HISTORY)){
                layoutMail.setVisibility(View.GONE);
            }else {
                layoutMail.setVisibility(View.VISIBLE);
                setUIAnimation(layoutMail);
            }
            setUIAnimation(layoutKnowMore);
        } catch (Exception e) {
            FileLog.e(this.getClass().getName(), e);
        }

    }

    private void initUI(View rootView){
        layoutKnowMore=(LinearLayout)rootView.findViewById(R.id.LayoutPreAuthKnowMore);
        layoutMail=(LinearLayout)rootView.findViewById(R.id.LayoutPreAuthCall);
        layoutStatus=(LinearLayout)rootView.findViewById(R.id.layoutStatus);
        txtPatientName=(TextView)rootView.findViewById(R.id.txtPreAuthPatientName);
        txtPreAuthNo=(TextView)rootView.findViewById(R.id.txtPreAuthNo);
        txtReqAmount=(TextView)rootView.findViewById(R.id.txtPreAuthAmount);
        txtReqAmountHeading=(TextView)rootView.findViewById(R.id.txtPreAuthAmountHeading);
        txtLatestStatusDate=(TextView)rootView.findViewById(R.id.txtPreAuthLastStatusDate);
        txtLatestStatusTime=(TextView)rootView.findViewById(R.id.txtPreAuthLastStatusTime);
        imgLatestStatusIcon=(ImageView)rootView.findViewById(R.id.imgLatestStatus);
        txtClaimNoHeading=(TextView)rootView.findViewById(R.id.txtClaimHeading);
        imgClaimCallIcon=(ImageView)rootView.findViewById(R.id.imgClaimCallIcon);
        txtClaimCallHeading=(TextView)rootView.findViewById(R.id.txtClaimCallHeading);
    }

    private void setUIListeners() {
        layoutKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener tells the two rows apart only by these string keys,
                // ReimbursementKnowMore here and ReimbursementSendMessage below.
                listener.oncalimMenuClicked("ReimbursementKnowMore");
            }
        });
        layoutMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.oncalimMenuClicked("ReimbursementSendMessage");
            }
        });

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed.onChildBackClicked(ReimbursementClaimDetailsFragment.this);
            }
        });
    }
    private void setData(){

        try {

            // The heading, mail icon and mail label are set before the claim check, so they appear
            // even when no claim is stored.
            txtClaimNoHeading.setText("Claim No.:");
            imgClaimCallIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_mail_circle));
            txtClaimCallHeading.setText("Mail");

            // Reads the claim from the shared singleton rather than from fragment arguments, so
            // the screen shows whatever claim was stored there last.
            objEmployeePendingClaims = EmployeeClaimDetails.getInstance().getObjEmployeePendingClaims();

            if (objEmployeePendingClaims != null) {
                txtPatientName.setText(objEmployeePendingClaims.getPatientName());
                txtPreAuthNo.setText(String.valueOf(objEmployeePendingClaims.getPATNo()));

                // History claims show the approved amount under a settled label, and any other
                // type, including null, shows the requested amount. This comparison ignores case.
                if(claimType!=null && claimType.equalsIgnoreCase(AppConstants.CLAIMS_HISTORY)) {
                    txtReqAmountHeading.setText("Settled Amount:");
                    txtReqAmount.setText("Rs. "+objEmployeePendingClaims.getApprovedAmount());
                } else {
                    txtReqAmountHeading.setText("Requested Amount:");
                    txtReqAmount.setText("Rs. "+objEmployeePendingClaims.getRequestedAmount());
                }
            }
        } catch (Exception e) {
            FileLog.e(this.getClass().getName(), e);
        }
    }


    private void setDynamicallyStatusLayout() {
        try {
            // If setData found no claim, this line throws; the catch below logs it and the status
            // views stay empty.
            List<EmployeeClaimsStatus> lstEmployeeClaimsStatus = objEmployeePendingClaims.getClaimsStatus();

            if (lstEmployeeClaimsStatus != null) {
                // The loop stops one short of the end: every status except the last gets a column
                // here, and the last goes to the latest-status views below. With three statuses,
                // indices 0 and 1 become columns and index 2 is shown as latest. With one status,
                // no column is made.
                for (int i = 0; i < lstEmployeeClaimsStatus.size()-1; i++) {

                    LinearLayout linear=new LinearLayout(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so each column gets 15 pixels on the left and right
                    // to space it from its neighbours.
                    params.setMargins(15, 0, 15, 0);
                    linear.setLayoutParams(params);
                    linear.setOrientation(LinearLayout.VERTICAL);
                    linear.setGravity(Gravity.CENTER_HORIZONTAL);

                    ImageView imgStatusIcon=new ImageView(getActivity());
                    // Each column stacks the status icon, date and time vertically and centres
                    // them. The text sizes of 10 below are in scaled pixels.
                    imgStatusIcon.setBackground(Utilities.getStatusImage(getActivity(),lstEmployeeClaimsStatus.get(i).getStatus()));
                    imgStatusIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    TextView txtStatusDate=new TextView(getActivity());
                    txtStatusDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    txtStatusDate.setText(Utilities.parseDateToString(lstEmployeeClaimsStatus.get(i).getClaimDate()));
                    txtStatusDate.setTextSize(10);
                    txtStatusDate.setTextColor(getActivity().getResources().getColor(R.color.mediTextSelectColor));

                    TextView txtStatusTime=new TextView(getActivity());
                    txtStatusTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    txtStatusTime.setText(Utilities.getTimeFromDate(lstEmployeeClaimsStatus.get(i).getClaimDate()));
                    txtStatusTime.setTextSize(10);

                    linear.addView(imgStatusIcon);
                    linear.addView(txtStatusDate);
                    linear.addView(txtStatusTime);

                    // Columns are appended in list order, so the row runs from the first status to
                    // the second-to-last.
                    layoutStatus.addView(linear);


                }
            }

            // The latest status uses a separate image lookup from the columns. With an empty or
            // null list this line throws, the catch logs it, and the latest-status views keep
            // their layout defaults.
            imgLatestStatusIcon.setBackground(Utilities.getLatestStatusImage(getActivity(), lstEmployeeClaimsStatus.get(lstEmployeeClaimsStatus.size() - 1).getStatus()));
            txtLatestStatusDate.setText(Utilities.parseDateToString(lstEmployeeClaimsStatus.get(lstEmployeeClaimsStatus.size() - 1).getClaimDate()));
            txtLatestStatusTime.setText(Utilities.getTimeFromDate(lstEmployeeClaimsStatus.get(lstEmployeeClaimsStatus.size() - 1).getClaimDate()));

        } catch (Exception e) {
            FileLog.e(this.getClass().getName(), e);
        }
    }

}
