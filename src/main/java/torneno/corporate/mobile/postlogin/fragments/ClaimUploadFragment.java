/*
 * Lists claim upload documents passed to the fragment in its arguments under the key
 * "ClaimUploadDocDTO". The host supplies three callbacks through setters: item clicks (handed to
 * the adapter), the new-upload button, and the header back icon. setDocumentClickListener must be
 * called before onCreateView, because setData reads the listener when it builds the adapter. With
 * no documents, a no-data text replaces the list. The upload button is hidden while the user is
 * touch-scrolling.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.responseDTO.ClaimUploadDocDTO;
import torneno.corporate.mobile.postlogin.adapters.AdapterClaimDocUpload;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimUploadDocListeners;

public class ClaimUploadFragment extends Fragment {
    /**
     * Static, so the setter writes one field shared by every instance. The last value set by any
     * instance is used by all.
     */
    private static OnBackPressed onBackPressed;
    /**
     * Item-click callback, passed to AdapterClaimDocUpload in setData.
     */
    private OnClaimUploadDocListeners listener;
    ImageView imgHeaderMenuIcon;
    ImageView imgHeaderBack;
    TextView txtHeaderTitle;
    AdapterClaimDocUpload adapter;
    ArrayList<ClaimUploadDocDTO> claimUploadList;
    ListView mUploadDocList;
    TextView mNoDataTv;
    FloatingActionButton mNewUploadFab;
    private Context mContext;
    /**
     * Callback for the floating upload button, used in setUIListeners.
     */
    private OnClaimUploadDocListeners docClickListeners;

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_ClaimUploadFragment));
    }

    public void setNewUploadClickListener(OnClaimUploadDocListeners docClickListeners) {
        this.docClickListeners = docClickListeners;
    }


    public void setDocumentClickListener(OnClaimUploadDocListeners documentClickListener) {
        this.listener = documentClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_claim_upload, container, false);
        mContext = getActivity();
        // setHeader and initUI bind views before setData and setUIListeners use them.
        setHeader(rootView);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("DOCUMENTS UPLOAD");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));
    }

    private void initUI(View rootView) {
        mUploadDocList = (ListView) rootView.findViewById(R.id.lstClaimUploads);
        mNewUploadFab = (FloatingActionButton) rootView.findViewById(R.id.fabNewUpload);
        mNoDataTv = (TextView) rootView.findViewById(R.id.tvNoData);
    }

    @SuppressWarnings("unchecked")
    private void setData() {

        // getArguments() must return a bundle, or this line throws; the stored Serializable is
        // cast unchecked to the list type.
        claimUploadList = (ArrayList<ClaimUploadDocDTO>) (getArguments().getSerializable("ClaimUploadDocDTO"));

        // A null or empty list shows the no-data text and hides the list. Otherwise an adapter is
        // built over the list.
        if (claimUploadList != null && claimUploadList.size() > 0) {
            mNoDataTv.setVisibility(View.GONE);
            mUploadDocList.setVisibility(View.VISIBLE);
            adapter = new AdapterClaimDocUpload(getActivity(), claimUploadList);
            // listener is read at this moment, so a listener set after the view is created never
            // reaches this adapter.
            adapter.setItemClickListeners(listener);
            mUploadDocList.setAdapter(adapter);
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mUploadDocList.setVisibility(View.GONE);
        }

    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handed to the host callback with this fragment, rather than to the
                // activity.
                onBackPressed.onChildBackClicked(ClaimUploadFragment.this);
            }
        });

        mNewUploadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button reports a click with the arguments true and null.
                docClickListeners.OnClaimUploadDocClick(true, null);
            }
        });

        // hide the upload button while the user drags the list
        mUploadDocList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The else branch covers both idle and fling, so the button reappears as soon as
                // the finger lifts, even while the list keeps flinging.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    mNewUploadFab.setVisibility(View.INVISIBLE);
                } else {
                    mNewUploadFab.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }
}
