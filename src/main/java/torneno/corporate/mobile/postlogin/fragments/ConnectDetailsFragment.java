/*
 * Shows contact details for claims from a ConnectDetailsDTO passed in the arguments under
 * "ClientConnectDTO": up to two phone numbers and two email addresses. Tapping a dialer icon
 * copies that number into the phoneNumber field. On API 23 and above it then checks CALL_PHONE and
 * requests it with code 100 if missing. makeCall dials whatever phoneNumber holds, either directly
 * or from onRequestPermissionsResult after a grant. The field therefore carries the chosen number
 * across the permission prompt.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.responseDTO.ConnectDetailsDTO;

public class ConnectDetailsFragment extends Fragment {

    private ConnectDetailsDTO clientConnectDTO;
    private ImageView imgDialerOne;
    private ImageView imgDialerTwo;
    private TextView txtEmailIDReimClaim;
    private TextView txtEmailIDQueries;
    private TextView txtConnectFirstNo;
    private TextView txtConnectSecondNo;
    private LinearLayout linLayReimClaimEmail;
    private LinearLayout linLayQueriesEmail;
    private LinearLayout linLaySecondNoContainer;
    ImageView imgHeaderMenuIcon;
    ImageView imgHeaderBack;
    TextView txtHeaderTitle;
    /**
     * Shared between the dialer clicks and the permission result. It starts empty, so makeCall
     * shows its error toast until a number has been chosen.
     */
    String phoneNumber = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_connect, container, false);
        setHeader(rootView);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        imgDialerOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed text, so the number is whatever setData put in the view
                // (empty if the DTO had none).
                phoneNumber = txtConnectFirstNo.getText().toString();
                // Runtime permissions apply from API 23 (M). On older versions the permission is
                // granted at install time, so the call goes ahead directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Requested through the fragment, so the result arrives in this fragment's
                        // onRequestPermissionsResult under code 100.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                    } else {
                        // Call permission, call the method here
                        makeCall();
                    }
                }else{
                    // Less than 23 call method here
                    makeCall();
                }
            }
        });

        imgDialerTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the first icon, but with the alternate number.
                phoneNumber = txtConnectSecondNo.getText().toString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                    } else {
                        // Call permission, call the method here
                        makeCall();
                    }
                }else{
                    // Less than 23 call method here
                    makeCall();
                }
            }
        });
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("CONNECT");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_connect));
    }

    private void initUI(View rootView) {
        imgDialerOne = (ImageView) rootView.findViewById(R.id.imgDialerOne);
        imgDialerTwo = (ImageView) rootView.findViewById(R.id.imgDialerTwo);
        txtConnectFirstNo = (TextView) rootView.findViewById(R.id.txtConnectFirstNo);
        txtConnectSecondNo = (TextView) rootView.findViewById(R.id.txtConnectSecondNo);
        txtEmailIDReimClaim = (TextView) rootView.findViewById(R.id.txtEmailIDReimClaim);
        txtEmailIDQueries = (TextView) rootView.findViewById(R.id.txtEmailIDQueries);
        linLayReimClaimEmail = (LinearLayout) rootView.findViewById(R.id.linLayReimClaimEmail);
        linLayQueriesEmail = (LinearLayout) rootView.findViewById(R.id.linLayQueriesEmail);
        linLaySecondNoContainer = (LinearLayout) rootView.findViewById(R.id.linLaySecondNoContainer);
    }

    private void setData() {
        try {
            // getArguments() must be non-null. Any exception here is logged, and the views keep
            // their layout values.
            clientConnectDTO = (ConnectDetailsDTO) getArguments().getSerializable("ClientConnectDTO");
            if (clientConnectDTO != null) {
                // A null number leaves the first number view empty, and a later tap on its dialer
                // shows the error toast.
                if (clientConnectDTO.getCashlessClaimsNumber() != null) {
                    txtConnectFirstNo.setText(clientConnectDTO.getCashlessClaimsNumber());
                } else {
                    txtConnectFirstNo.setText("");
                }
                // Both tests after the null check mean "non-empty". Only then is the second-number
                // row shown; otherwise its visibility stays as the layout defines it.
                if (clientConnectDTO.getCashlessClaimsAlternateNumber() != null && (clientConnectDTO.getCashlessClaimsAlternateNumber().length() > 0 || !clientConnectDTO.getCashlessClaimsAlternateNumber().equals(""))) {
                    linLaySecondNoContainer.setVisibility(View.VISIBLE);
                    txtConnectSecondNo.setText(clientConnectDTO.getCashlessClaimsAlternateNumber());
                }

                // Null email addresses are shown as empty text.
                if (clientConnectDTO.getReimbursementEmail() != null) {
                    txtEmailIDReimClaim.setText(clientConnectDTO.getReimbursementEmail());
                } else {
                    txtEmailIDReimClaim.setText("");
                }
                if (clientConnectDTO.getQueriesEmail() != null) {
                    txtEmailIDQueries.setText(clientConnectDTO.getQueriesEmail());
                } else {
                    txtEmailIDQueries.setText("");
                }
            }
        } catch (Exception e) {
            FileLog.e(this.getClass().getName(), e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // An empty grantResults array means the request was interrupted, so it is treated
                // like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Thank you for Granting Permission ", Toast.LENGTH_LONG).show();
                    // Dials the number stored before the permission prompt appeared.
                    makeCall();
                } else {
                    Toast.makeText(getActivity(), "Permission Denied, We cannot connect your call.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * An empty phoneNumber shows a toast instead of dialing. Otherwise ACTION_CALL with a "tel:"
     * URI places the call directly, e.g. "1800" becomes "tel:1800". This needs CALL_PHONE to be
     * granted.
     */
    private void makeCall() {
        if (phoneNumber.length() > 0) {
            //Creating intent with action CALL.
            Intent intent = new Intent(Intent.ACTION_CALL);
            //Setting data and, formatting number to tel
            intent.setData(Uri.parse("tel:" + phoneNumber));

            // Started through the host activity, so the fragment must be attached when the call is
            // made.
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Not able to call! please try again later...", Toast.LENGTH_LONG).show();
        }
    }
}
