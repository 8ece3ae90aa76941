/*
 * Lists the employee's reimbursement claims, which arrive as a serialized list under the argument
 * key ReimbClaim, and shows them through AdapterPendingClaims. A tapped claim is forwarded to the
 * OnReimbClaimDetailItemClick listener. onCreateView sets the header, binds the list view, fills
 * it and wires the back button in that order, so the list view exists before the adapter is
 * attached. The three listener fields are static, so a value set on one instance is seen by every
 * instance.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.entities.EmployeePendingClaims;
import torneno.corporate.mobile.postlogin.adapters.AdapterPendingClaims;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;
import torneno.corporate.mobile.postlogin.listeners.OnReimbClaimDetailItemClick;
import torneno.corporate.mobile.postlogin.listeners.PendingClaimClickListeners;

public class ReimbursementClaimFragment extends Fragment {

    /**
     * setListener and setClaimMenuClickListener both write this same static field.
     */
    private static OnClaimMenuClicked listener;
    private static OnBackPressed onBackPressed;
    ImageView imgHeaderMenuIcon, imgHeaderBack;
    ListView listClaims;
    TextView txtHeaderTitle;
    private List<EmployeePendingClaims> lstEmployeePendingClaims;
    AdapterPendingClaims adapter;
    /**
     * Receives the claim tapped in the list, and must be set before the user taps a row.
     */
    private static OnReimbClaimDetailItemClick claimListener;

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_ReimbursementClaimFragment));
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

    public void setReimbClaimDetailsListener(OnReimbClaimDetailItemClick claimListener) {
        this.claimListener = claimListener;
    }

    public ReimbursementClaimFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pre_authorization, container, false);
        setHeader(rootView);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }

    private void setData() {

        try {
            // The caller must put an ArrayList under the key ReimbClaim. Missing arguments or a
            // different type throw, and the catch below logs it. A null or empty list leaves the
            // list view with no adapter, so nothing is shown.
            lstEmployeePendingClaims = (ArrayList<EmployeePendingClaims>) getArguments().getSerializable("ReimbClaim");
            if (lstEmployeePendingClaims != null && lstEmployeePendingClaims.size() > 0) {
                adapter = new AdapterPendingClaims(getActivity(), lstEmployeePendingClaims);
                listClaims.setAdapter(adapter);

                // The adapter hands back the tapped EmployeePendingClaims, which is passed
                // unchanged to claimListener.
                adapter.setItemClickListeners(new PendingClaimClickListeners() {
                    @Override
                    public void OnPendingClaimClick(EmployeePendingClaims employeePendingClaims) {
                        claimListener.onReimbClaimItemClicked(employeePendingClaims);
                    }
                });

            }
        } catch (Exception e) {
            FileLog.e(this.getClass().getName(), e);
        }

    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);

        txtHeaderTitle.setText("REIMBURSEMENT CLAIM");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_claims));

    }

    private void initUI(View rootView) {
        listClaims = (ListView) rootView.findViewById(R.id.listPendingClaims);
    }

    private void setUIListeners() {

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this fragment instance to the shared back handler, which is static and
                // must be set before the back icon is tapped.
                onBackPressed.onChildBackClicked(ReimbursementClaimFragment.this);
            }
        });
    }
}
