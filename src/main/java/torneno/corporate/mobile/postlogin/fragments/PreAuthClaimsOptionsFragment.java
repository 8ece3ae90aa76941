/*
 * Lets the user pick between pending and past pre-authorizations. onCreateView sets the header,
 * binds the two option rows and wires their clicks. A pending tap sends "PreAuthorization" with
 * ACTIVE_CLAIMS to the menu listener, and a history tap sends it with CLAIMS_HISTORY. The header
 * back tap passes this fragment to the back listener. The listener fields are static, so setters
 * can be called on any instance and all instances share the values set last.
 */
package torneno.corporate.mobile.postlogin.fragments;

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
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.listeners.OnClaimsOptionListener;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;

public class PreAuthClaimsOptionsFragment extends Fragment {

    /**
     * Static, so setListener and setClaimMenuClickListener store one listener for every instance;
     * both setters write here and the last call wins.
     */
    private static OnClaimMenuClicked listener;
    private static OnClaimsOptionListener claimListener;
    private static OnBackPressed onBackPressed;
    ImageView imgHeaderMenuIcon,imgHeaderBack;
    TextView txtHeaderTitle;
    LinearLayout linLayClaimPending,linLayClaimHistory;
    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_PreAuthClaimsOptionsFragment));
    }

    public void setClaimMenuClickListener(OnClaimMenuClicked listener) {
        PreAuthClaimsOptionsFragment.listener = listener;
    }
    public void setClaimOptionListener(OnClaimsOptionListener claimListener){
        PreAuthClaimsOptionsFragment.claimListener = claimListener;
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        PreAuthClaimsOptionsFragment.onBackPressed = onBackPressed;
    }
    public void setListener(OnClaimMenuClicked listener) {
        PreAuthClaimsOptionsFragment.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_claims_options, container, false);
        // setHeader must run before setUIListeners because it binds imgHeaderBack, which gets a
        // click handler there.
        setHeader(rootView);
        initUI(rootView);
        setUIListeners();
        return rootView;
    }
    private void setHeader(View rootView) {

        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("PRE-AUTHORIZATIONS");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));

    }



    private void initUI(View rootView){

        linLayClaimPending=(LinearLayout)rootView.findViewById(R.id.linLayClaimPending);
        linLayClaimHistory=(LinearLayout)rootView.findViewById(R.id.linLayClaimHistory);

    }

    /**
     * The listeners are called with no null check, so the back and menu listeners must be set
     * before the user taps.
     */
    private void setUIListeners(){

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed.onChildBackClicked(PreAuthClaimsOptionsFragment.this);
                     }
        });


        linLayClaimPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument tells the receiver which list to show; the history option
                // below differs only in that constant.
                listener.oncalimMenuClicked("PreAuthorization",AppConstants.ACTIVE_CLAIMS);
            }
        });


        linLayClaimHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.oncalimMenuClicked("PreAuthorization",AppConstants.CLAIMS_HISTORY);
                 }
        });
    }


}
