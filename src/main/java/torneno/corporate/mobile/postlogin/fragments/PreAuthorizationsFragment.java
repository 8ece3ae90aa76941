/*
 * Lists pre-authorization claims passed in the fragment arguments under the key "preAuthClaim".
 * onCreateView binds the header, binds the list, fills it through AdapterPendingClaims and wires
 * the back icon, in that order. A tapped claim is forwarded to the OnPreAuthClaimDetailItemClick
 * listener, and a back tap goes to OnBackPressed. The listener fields are static, so they are
 * shared by every instance of this fragment.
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
import torneno.corporate.mobile.postlogin.listeners.OnPreAuthClaimDetailItemClick;
import torneno.corporate.mobile.postlogin.listeners.PendingClaimClickListeners;

public class PreAuthorizationsFragment extends Fragment {

    /**
     * The static fields are written through this in the setters but stored class-wide, so the
     * value most recently set by any instance is what every instance calls.
     */
    private static OnClaimMenuClicked listener;
    private static OnBackPressed onBackPressed;
    private static OnPreAuthClaimDetailItemClick claimListener ;
    ImageView imgHeaderMenuIcon, imgHeaderBack;
    ListView listClaims;
    TextView txtHeaderTitle;
    private List<EmployeePendingClaims> lstEmployeePendingClaims;
    AdapterPendingClaims adapter;

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_PreAuthorizationsFragment));
    }

    public void setClaimMenuClickListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    /**
     * Writes the same static field as setClaimMenuClickListener; either setter can be used.
     */
    public void setListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    public void setPreAuthClaimDetailsListener(OnPreAuthClaimDetailItemClick claimListener) {
        this.claimListener = claimListener;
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
            // The argument must have been stored as a serializable ArrayList. If there are no
            // arguments or the type differs, the resulting exception is caught and logged and no
            // adapter is set.
            lstEmployeePendingClaims = (ArrayList<EmployeePendingClaims>) getArguments().getSerializable("preAuthClaim");
            // A null or empty list leaves the ListView without an adapter, so the screen shows
            // only the header.
            if (lstEmployeePendingClaims != null && lstEmployeePendingClaims.size() > 0) {
                adapter = new AdapterPendingClaims(getActivity(), lstEmployeePendingClaims);

                adapter.setItemClickListeners(new PendingClaimClickListeners() {
                    @Override
                    public void OnPendingClaimClick(EmployeePendingClaims objEmployeePendingClaims) {
                        // claimListener must be set through setPreAuthClaimDetailsListener before
                        // a claim is tapped; it is called with no null check.
                        claimListener.onPreAuthClaimItemClicked(objEmployeePendingClaims);
                    }
                });

                listClaims.setAdapter(adapter);
            }
        } catch (Exception ex) {
            FileLog.e(getClass().getName(), ex);
        }
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("PRE-AUTHORIZATIONS");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));
    }

    /**
     * Must run before setData, which calls setAdapter on listClaims.
     */
    private void initUI(View rootView) {
        listClaims = (ListView) rootView.findViewById(R.id.listPendingClaims);
    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment to the parent's back handler, which must already be set.
                onBackPressed.onChildBackClicked(PreAuthorizationsFragment.this);
            }
        });
    }
}
