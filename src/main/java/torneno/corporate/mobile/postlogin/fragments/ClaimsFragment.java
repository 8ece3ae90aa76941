/*
 * Shows the claims menu with four entries whose visibility comes from the initial details stored
 * in preferences. A tap on an entry sends a fixed string key to a static OnClaimMenuClicked
 * listener, and the header back icon defers to the activity. setListener must be called before any
 * entry is tapped, since each click handler calls the listener directly.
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
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;

public class ClaimsFragment extends Fragment {
    ImageView imgHeaderMenuIcon;
    ImageView imgHeaderBack;
    TextView txtHeaderTitle;
    LinearLayout linLayClaimMyClaims;
    LinearLayout linLayClaimDocCheck;
    LinearLayout linLayClaimForm;
    LinearLayout linLayClaimUpload;

    /**
     * Static: setListener on any instance replaces the listener used by all instances.
     */
    private static OnClaimMenuClicked listener;

    public void setListener(OnClaimMenuClicked onClaimMenuClicked) {
        this.listener = onClaimMenuClicked;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view using a string resource as the screen name.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_ClaimsFragment));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_claim, container, false);
        // setHeader and initUI must run before setUIListeners, which attaches handlers to the
        // views they bind.
        setHeader(rootView);
        initUI(rootView);
        setUIListeners();
        return rootView;
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("CLAIMS");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_claims));
    }

    private void initUI(View rootView) {
        linLayClaimMyClaims = (LinearLayout) rootView.findViewById(R.id.linLayClaimMyClaim);
        linLayClaimDocCheck = (LinearLayout) rootView.findViewById(R.id.linLayClaimDocCheck);
        linLayClaimForm = (LinearLayout) rootView.findViewById(R.id.linLayClaimForm);
        linLayClaimUpload = (LinearLayout) rootView.findViewById(R.id.linLayClaimUpload);

        // show only the claim menus enabled in the stored initial details
        InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(getContext());
        // Each stored flag maps to one entry: true shows it and false removes it from the layout
        // with GONE.
        if (initialNameDetailsDTO != null) {
            if (initialNameDetailsDTO.isHasMyClaims()) {
                linLayClaimMyClaims.setVisibility(View.VISIBLE);
            } else {
                linLayClaimMyClaims.setVisibility(View.GONE);
            }
            if (initialNameDetailsDTO.isHasDownloadClaimForm()) {
                linLayClaimForm.setVisibility(View.VISIBLE);
            } else {
                linLayClaimForm.setVisibility(View.GONE);
            }
            if (initialNameDetailsDTO.isHasDocumentCheckList()) {
                linLayClaimDocCheck.setVisibility(View.VISIBLE);
            } else {
                linLayClaimDocCheck.setVisibility(View.GONE);
            }
            if (initialNameDetailsDTO.isHasDocumentUpload()) {
                linLayClaimUpload.setVisibility(View.VISIBLE);
            } else {
                linLayClaimUpload.setVisibility(View.GONE);
            }
        } else {
            // With no stored details, My Claims, Claim Form and Document Checklist are shown and
            // Document Upload stays hidden.
            linLayClaimMyClaims.setVisibility(View.VISIBLE);
            linLayClaimForm.setVisibility(View.VISIBLE);
            linLayClaimDocCheck.setVisibility(View.VISIBLE);
            linLayClaimUpload.setVisibility(View.GONE);
        }

    }

    private void setUIListeners() {
        linLayClaimMyClaims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys "MyClaims", "DocCheckList", "ClaimForm" and "ClaimUpload" are the only
                // values sent. The listener must match these exact strings.
                listener.oncalimMenuClicked("MyClaims");
            }
        });

        linLayClaimDocCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.oncalimMenuClicked("DocCheckList");
            }
        });

        linLayClaimForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.oncalimMenuClicked("ClaimForm");
            }
        });

        linLayClaimUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.oncalimMenuClicked("ClaimUpload");
            }
        });

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is left to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
    }


}
