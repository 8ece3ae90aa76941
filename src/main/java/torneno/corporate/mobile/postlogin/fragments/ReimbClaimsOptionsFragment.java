/*
 * Shows the reimbursement claim menu, with two choices: pending claims and claim history. Each tap
 * calls OnClaimMenuClicked.oncalimMenuClicked with the key "ReimbursementClaim" and either
 * AppConstants.ACTIVE_CLAIMS or AppConstants.CLAIMS_HISTORY, leaving the parent to choose the next
 * screen. The back icon reports to OnBackPressed. Both listener fields are static, so they are
 * shared across instances.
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
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;

public class ReimbClaimsOptionsFragment extends Fragment {

    /**
     * Static, so setting it from one instance replaces it for all, and it must be set before
     * either menu entry is tapped.
     */
    private static OnClaimMenuClicked listener;
    private static OnBackPressed onBackPressed;
    ImageView imgHeaderMenuIcon , imgHeaderBack;
    TextView txtHeaderTitle;
    LinearLayout linLayClaimPending, linLayClaimHistory;

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_ReimbClaimsOptionsFragment));
    }

    public void setClaimMenuClickListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }


    /**
     * Writes the same static field as setClaimMenuClickListener.
     */
    public void setListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView binds the header before the menu views and wires the clicks last, after
        // every view reference exists.
        View rootView = inflater.inflate(R.layout.fragment_claims_options, container, false);
        setHeader(rootView);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }

    private void setData() {

    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView)rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView)rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("REIMBURSEMENT CLAIM");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));
    }

    /**
     * Must run before setUIListeners, which attaches click handlers to both layouts found here.
     */
    private void initUI(View rootView) {
        linLayClaimPending = (LinearLayout) rootView.findViewById(R.id.linLayClaimPending);
        linLayClaimHistory = (LinearLayout) rootView.findViewById(R.id.linLayClaimHistory);
    }
    private void setUIListeners() {

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed.onChildBackClicked(ReimbClaimsOptionsFragment.this);
            }
        });

        linLayClaimPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries send the same key; only the second argument tells the parent which
                // list to show.
                listener.oncalimMenuClicked("ReimbursementClaim",AppConstants.ACTIVE_CLAIMS);
            }
        });

        linLayClaimHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same CLAIMS_HISTORY constant that PreAuthKnowMoreFragment compares
                // against its stored claim type.
                listener.oncalimMenuClicked("ReimbursementClaim",AppConstants.CLAIMS_HISTORY);
            }
        });
    }
}
