/*
 * Shows one pre-authorization claim: the patient name, the pre-auth number, an amount, a timeline
 * of status entries, and Call and Know More actions. onCreateView binds the views and then fills
 * them from the EmployeeClaimDetails singleton. setVisibility stores the claim type in claimType,
 * which setData then reads. setData stores the pending-claim object in objEmployeePendingClaims,
 * which setDynamicallyStatusLayout then reads. Call may first ask for the CALL_PHONE permission,
 * then fetches contact details and opens ClaimContactDialog. The menu listener and the static back
 * listener are set through setters and are called without null checks.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import android.widget.Toast;

import java.util.List;

import torneno.corporate.mobile.R;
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

public class PreAuthClaimDetailsFragment extends Fragment {

    TextView txtClaimNoHeading,txtClaimCallHeading,txtReqAmount,txtReqAmountHeading;
    ImageView imgClaimCallIcon;
    ImageView imgHeaderMenuIcon,imgHeaderBack;
    TextView txtHeaderTitle;

    LinearLayout layoutStatus,layoutKnowMore,layoutCall;
    TextView txtLatestStatusTime,txtLatestStatusDate;
    ImageView imgLatestStatusIcon;
    TextView txtPatientName,txtPreAuthNo;
    /**
     * Static, so every instance calls whichever back listener was set last, even one set before
     * this instance existed.
     */
    private static OnBackPressed onBackPressed;


    /**
     * Null until setData fills it from the singleton; setDynamicallyStatusLayout reads this field
     * and does not fetch the object again.
     */
    EmployeePendingClaims objEmployeePendingClaims;

    private OnClaimMenuClicked listener;
    /**
     * Starts empty and is replaced in setVisibility by the singleton's value, which may be null,
     * so every comparison checks for null first.
     */
    String claimType="";
    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_PreAuthClaimDetailsFragment));
    }

    /**
     * Sets the same field as setListener, so calling either one replaces the other's listener.
     */
    public void setClaimMenuClickListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        PreAuthClaimDetailsFragment.onBackPressed = onBackPressed;
    }

    public void setListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=  inflater.inflate(R.layout.fragment_pre_auth_claim_details, container, false);
        setHeader(rootView);
        initUI(rootView);
        // The order matters: setVisibility sets claimType for setData, and setData sets
        // objEmployeePendingClaims for setDynamicallyStatusLayout. If the order is changed, the
        // amount heading falls to the requested branch, or the timeline throws, is logged and
        // stays empty.
        setVisibility();
        setData();
        setDynamicallyStatusLayout();
        setUIListeners();
        return rootView;
    }


    /**
     * Loads the fast_bounce animation, swaps its interpolator for a BounceInterpolator and plays
     * it once on the given view.
     */
    private void setUIAnimation(View view){
        Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_bounce);
        localAnimation.setInterpolator(new BounceInterpolator());
        view.startAnimation(localAnimation);
    }

    private void setVisibility(){
        try{

            claimType = EmployeeClaimDetails.getInstance().getClaimType();
            // History claims hide the Call row with GONE, so it takes no space. Any other type,
            // including a null one, shows the row with a bounce. Know More bounces in both cases.
            if (claimType != null && claimType.equals(AppConstants.CLAIMS_HISTORY)) {
                layoutCall.setVisibility(View.GONE);
            } else {
                layoutCall.setVisibility(View.VISIBLE);
                setUIAnimation(layoutCall);
            }
            setUIAnimation(layoutKnowMore);
        }catch (Exception e){
            FileLog.e(getClass().getName(),e);
        }
    }

    private void  setDynamicallyStatusLayout(){
        try {
            // If setData found no claim, this call throws on the null field. The catch below logs
            // it and no timeline is drawn.
            List<EmployeeClaimsStatus> lstEmployeeClaimsStatus = objEmployeePendingClaims.getClaimsStatus();
            if (lstEmployeeClaimsStatus != null) {

                // Every status except the last is added as a small item; the last one fills the latest-status views
                for (int i = 0; i < lstEmployeeClaimsStatus.size() - 1; i++) {
                    // Builds a vertical column that holds an icon, a date and a time, and appends
                    // it to layoutStatus in list order.
                    LinearLayout linear = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not dp, so the gap between columns looks
                    // narrower on denser screens.
                    params.setMargins(15, 0, 15, 0);
                    params.gravity = Gravity.CENTER;
                    linear.setLayoutParams(params);
                    linear.setOrientation(LinearLayout.VERTICAL);

                    ImageView imgStatusIcon = new ImageView(getActivity());
                    imgStatusIcon.setBackground(Utilities.getStatusImage(getActivity(), lstEmployeeClaimsStatus.get(i).getStatus()));
                    imgStatusIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    TextView txtStatusDate = new TextView(getActivity());
                    txtStatusDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    txtStatusDate.setText(Utilities.parseDateToString(lstEmployeeClaimsStatus.get(i).getClaimDate()));
                    // The size is in sp. Only the date gets the select color; the time keeps the
                    // default text color.
                    txtStatusDate.setTextSize(10);
                    txtStatusDate.setTextColor(getActivity().getResources().getColor(R.color.mediTextSelectColor));

                    TextView txtStatusTime = new TextView(getActivity());
                    txtStatusTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    txtStatusTime.setText(Utilities.getTimeFromDate(lstEmployeeClaimsStatus.get(i).getClaimDate()));
                    txtStatusTime.setTextSize(10);

                    linear.addView(imgStatusIcon);
                    linear.addView(txtStatusDate);
                    linear.addView(txtStatusTime);
                    layoutStatus.addView(linear);
                }
                // The last entry goes into the fixed latest-status views. With three entries,
                // indices 0 and 1 become columns and index 2 fills these views. With an empty list
                // the loop does not run, index -1 throws, and the catch logs it, so the
                // latest-status views keep their layout values.
                imgLatestStatusIcon.setBackground(Utilities.getLatestStatusImage(getActivity(), lstEmployeeClaimsStatus.get(lstEmployeeClaimsStatus.size() - 1).getStatus()));
                txtLatestStatusDate.setText(Utilities.parseDateToString(lstEmployeeClaimsStatus.get(lstEmployeeClaimsStatus.size() - 1).getClaimDate()));
                txtLatestStatusTime.setText(Utilities.getTimeFromDate(lstEmployeeClaimsStatus.get(lstEmployeeClaimsStatus.size() - 1).getClaimDate()));
            }
        }catch (Exception e){
            FileLog.e(getClass().getName(),e);
        }
    }

    private void setData(){
        try {
            // The headings and the dialer icon are set in code because this layout's claim views
            // are shared text items.
            txtClaimNoHeading.setText("Pre-Authorization No.:");;
            imgClaimCallIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_dialer));
            txtClaimCallHeading.setText("Call");


            objEmployeePendingClaims= EmployeeClaimDetails.getInstance().getObjEmployeePendingClaims();
            if (objEmployeePendingClaims != null) {
                txtPatientName.setText(objEmployeePendingClaims.getPatientName());
                txtPreAuthNo.setText(String.valueOf(objEmployeePendingClaims.getPATNo()));
                // History claims show the approved amount and any other type shows the requested
                // amount. Both are prefixed with "Rs. ", and the type is matched here without
                // regard to case.
                if(claimType != null && claimType.equalsIgnoreCase(AppConstants.CLAIMS_HISTORY)){
                    txtReqAmountHeading.setText("Approved Amount:");
                    txtReqAmount.setText("Rs. " +objEmployeePendingClaims.getApprovedAmount());
                }else{
                    txtReqAmountHeading.setText("Requested Amount:");
                    txtReqAmount.setText("Rs. " +objEmployeePendingClaims.getRequestedAmount());
                }

            }

        }catch(Exception e){
            FileLog.e(getClass().getName(),e);
        }
    }

    /**
     * Must run before setUIListeners, which attaches a click handler to imgHeaderBack.
     */
    private void setHeader(View rootView){

        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView)rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("PRE-AUTHORIZATIONS");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));

    }

    private void initUI(View rootView){
        layoutKnowMore = (LinearLayout)rootView.findViewById(R.id.LayoutPreAuthKnowMore);
        layoutCall = (LinearLayout)rootView.findViewById(R.id.LayoutPreAuthCall);
        layoutStatus=(LinearLayout)rootView.findViewById(R.id.layoutStatus);

        txtPatientName=(TextView)rootView.findViewById(R.id.txtPreAuthPatientName);
        txtPreAuthNo = (TextView)rootView.findViewById(R.id.txtPreAuthNo);
        txtReqAmount=(TextView)rootView.findViewById(R.id.txtPreAuthAmount);
        txtReqAmountHeading = (TextView)rootView.findViewById(R.id.txtPreAuthAmountHeading);
        txtLatestStatusDate = (TextView)rootView.findViewById(R.id.txtPreAuthLastStatusDate);
        txtLatestStatusTime = (TextView)rootView.findViewById(R.id.txtPreAuthLastStatusTime);
        imgLatestStatusIcon = (ImageView)rootView.findViewById(R.id.imgLatestStatus);


        txtClaimNoHeading = (TextView)rootView.findViewById(R.id.txtClaimHeading);
        imgClaimCallIcon = (ImageView)rootView.findViewById(R.id.imgClaimCallIcon);
        txtClaimCallHeading = (TextView)rootView.findViewById(R.id.txtClaimCallHeading);


    }

    /**
     * Each handler calls its listener directly. setListener or setClaimMenuClickListener, and
     * setOnBackPressed, must be called before the user taps.
     */
    private void setUIListeners() {

        layoutKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only the "PreAuthKnowMore" key, using the one-argument form of the menu
                // callback.
                listener.oncalimMenuClicked("PreAuthKnowMore");
            }
        });

        layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // From Marshmallow on, CALL_PHONE is granted at runtime. If it is missing, the
                    // request is made, and onRequestPermissionsResult decides whether makeCall
                    // runs. Older versions grant it at install, so the call goes straight ahead.
                    if (Utilities.isAboveMarshmallow()) {

                        int hasCallPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);

                        if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
                            // Asking through the fragment, not the activity, sends the result back
                            // to this fragment's onRequestPermissionsResult under code 100.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                            return;
                        } else {
                            makeCall();
                        }

                    } else {
                        makeCall();
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }

            }
        });
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed.onChildBackClicked(PreAuthClaimDetailsFragment.this);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100, the CALL_PHONE request above, is handled; any other code falls
        // through and is ignored.
        switch (requestCode) {

            case 100:
                // grantResults can be empty if the permission request was interrupted, so its
                // length is checked before reading index 0.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Thank you for Granting Permission ", Toast.LENGTH_LONG).show();
                    makeCall();

                } else {
                    Toast.makeText(getActivity(), "Permission Denied, We cannot connect your call.", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    /**
     * Does not dial by itself. It asks GetConnetDetailsRequest for contact details, and on success
     * opens ClaimContactDialog with them; on error nothing is shown.
     */
    private void makeCall(){

        GetConnetDetailsRequest connectRequest= new GetConnetDetailsRequest(getActivity());
        connectRequest.getConnectDetails();
        connectRequest.setListener(new OnGetConnectDetailsDoneListener() {
            @Override
            public void onGetConnectDetailsDoneSuccess(ConnectDetailsDTO connectDetailsDTO) {
                new ClaimContactDialog(getActivity(), connectDetailsDTO).show();
            }

            @Override
            public void onGetConnectDetailsError(String message) {

            }
        });
    }
}
