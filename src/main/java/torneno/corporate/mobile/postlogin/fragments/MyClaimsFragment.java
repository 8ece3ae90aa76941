/*
 * Shows the claims menu with a header and two options, pre-authorisation and reimbursement.
 * Tapping an option sends a fixed string to the OnClaimMenuClicked listener, which decides what to
 * open. The header back icon calls OnBackPressed.onChildBackClicked with this fragment only. Both
 * listeners must be set before the user taps, because each click calls them directly.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;

public class MyClaimsFragment extends Fragment {

    ImageView imgHeaderMenuIcon;
    ImageView imgHeaderBack;
    TextView txtHeaderTitle;

    /**
     * Receives the option key for each tap: "PreAuthClaimsOption" or "ReimbClaimsOption".
     */
    private OnClaimMenuClicked listener;

    private OnBackPressed onBackPressed;

    private Context mContext;


    LinearLayout linLayMyClaimPreAuth, linLayMyClaimReimbursement;


    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;

    }


    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_MyClaimsFragment));
    }

    /**
     * setListener and setClaimMenuClickListener both assign the same field, so whichever is called
     * last wins.
     */
    public void setListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    public void setClaimMenuClickListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setUIListeners relies on imgHeaderBack from setHeader and on both option layouts from
        // initUI, so it must be called after them.
        View rootView = inflater.inflate(R.layout.fragment_my_claims, container, false);

        mContext = getActivity();

        //setting header title
        setHeader(rootView);

        //intializing views
        initUI(rootView);
        //setting views listeners
        setUIListeners();

        return rootView;
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);


        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);

        txtHeaderTitle.setText("MY CLAIMS");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));
    }

    private void initUI(View rootView) {

        linLayMyClaimPreAuth = (LinearLayout) rootView.findViewById(R.id.linLayMyClaimPreAuth);
        linLayMyClaimReimbursement = (LinearLayout) rootView.findViewById(R.id.linLayMyClaimReimbursement);
    }


    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the one-argument form of the back callback, with no result string.
                onBackPressed.onChildBackClicked(MyClaimsFragment.this);
            }
        });

        linLayMyClaimPreAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must recognise this exact string to open the pre-authorisation claims
                // view.
                listener.oncalimMenuClicked("PreAuthClaimsOption");
            }
        });

        linLayMyClaimReimbursement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must recognise this exact string to open the reimbursement claims view.
                listener.oncalimMenuClicked("ReimbClaimsOption");
            }
        });
    }
}
