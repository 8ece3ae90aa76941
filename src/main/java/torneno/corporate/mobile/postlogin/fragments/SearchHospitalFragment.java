/*
 * Lets the user search for hospitals by location or name and hands the result on to a listener.
 * Each tap on the search button sends a new HospitalSearchRequest, and on success the hospital
 * list and both search texts go to the ShowHospitalSearchList listener. Three static views hold
 * the regular-search, access-denied and download layouts of the most recently created instance.
 * getScreenActive switches between those layouts and starts a file download from a given URL, and
 * onDestroyView clears the static views only when they belong to the instance being destroyed.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.postData.DownloadFileFromURL;
import torneno.corporate.mobile.common.postData.HospitalSearchRequest;
import torneno.corporate.mobile.common.responseDTO.HospitalListDTO;
import torneno.corporate.mobile.postlogin.listeners.OnGetHospitalSearch;
import torneno.corporate.mobile.postlogin.listeners.OnHeaderBackClickListener;
import torneno.corporate.mobile.postlogin.listeners.ShowHospitalSearchList;

public class SearchHospitalFragment extends Fragment {

    private EditText edtName, edtLocation;
    ImageView imgHeaderMenuIcon, imgHeaderBack;
    TextView txtHeaderTitle;
    Button btnSearch;
    /**
     * Called from the search success callback, so it must be set before a search result comes
     * back.
     */
    private ShowHospitalSearchList listener;
    /**
     * These views are static, so they refer to the views of the most recently created instance.
     * getScreenActive toggles those views whichever instance it is called on. They are released
     * when that instance's view is destroyed.
     */
    static TextView mDownloadedFileTv;
    static LinearLayout mRegularSearchLayout,layoutAccessDenied ;
    private static OnHeaderBackClickListener backClickListener;

    @Override
    public void onResume() {
        super.onResume();
        // Tracks a screen view on every resume, including a return from the back stack.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_SearchHospitalFragment));
    }

    public void setListener(ShowHospitalSearchList listener) {
        this.listener = listener;
    }

    public void setBackClickListener(OnHeaderBackClickListener back) {
        backClickListener = back;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hosp_search, container, false);
        // setHeader must run before setUIListeners because it finds the back icon that gets the
        // click handler; initUI also points the static views at this instance's layout.
        setHeader(rootView);
        initUI(rootView);
        setUIListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this instance's views are released; a newer instance may have set its own.
        if (mDownloadedFileTv == getView().findViewById(R.id.tvDownloadFile)) {
            mDownloadedFileTv = null;
            mRegularSearchLayout = null;
            layoutAccessDenied = null;
        }
    }

    private void setHeader(View rootView) {

        imgHeaderMenuIcon= (ImageView)rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack=(ImageView)rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle=(TextView)rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("HOSPITAL SEARCH");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_search));
    }

    private void initUI(View rootView) {

        edtLocation = (EditText) rootView.findViewById(R.id.edtHsSearchLocation);
        edtName = (EditText) rootView.findViewById(R.id.edtHsSearchHosName);
        btnSearch = (Button) rootView.findViewById(R.id.btnHosSearch);
        mRegularSearchLayout = (LinearLayout) rootView.findViewById(R.id.layoutRegularSearch);
        layoutAccessDenied = (LinearLayout) rootView.findViewById(R.id.layoutAccessDenied);
        mDownloadedFileTv = (TextView) rootView.findViewById(R.id.tvDownloadFile);
        // Each new view starts in the regular search state, with the access-denied and download
        // views hidden.
        mRegularSearchLayout.setVisibility(View.VISIBLE);
        layoutAccessDenied.setVisibility(View.GONE);
        mDownloadedFileTv.setVisibility(View.GONE);

    }

    private void setUIListeners() {

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (edtLocation.getText().equals("") || edtLocation.getText().length() == 0 && (edtName.getText().equals("") || edtName.getText().length() == 0)) {
                        Utilities.ShowMessage(getActivity(), "Please Enter Location or Hospital Name to search", Utilities.MESSAGE_TYPE.ERROR);
                    } else {
                        // A new request is created for each tap, so earlier requests are not
                        // reused.
                        HospitalSearchRequest hospitalSearchRequest = new HospitalSearchRequest(getActivity());
                        hospitalSearchRequest.getHospitalList(edtLocation.getText().toString(), edtName.getText().toString());
                        hospitalSearchRequest.setListener(new OnGetHospitalSearch() {
                            @Override
                            public void OnGetHospitalSearchSuccess(HospitalListDTO objHospitalListDTO) {
                                // The two texts are read again when the result arrives, not when
                                // the search was sent, and they are passed along with the list.
                                listener.showSearchedHospitalList(objHospitalListDTO,edtLocation.getText().toString(),edtName.getText().toString());
                            }
                        });

                    }
                }catch (Exception e){
                    FileLog.e(getClass().getName(), e);
                }
            }
        });

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon hands the press to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });

    }

    // Shows the download view for a hospital list URL, or the access-denied view when inactive
    public void getScreenActive(Activity mActivity,boolean isActive,String strHospitalURL){

        // When active with a null or empty URL, nothing changes and the current views stay as they
        // are. While no search screen has its views, there are none to change.
        if(isActive){
            if(strHospitalURL!=null && strHospitalURL.length() > 0){
                // The views may be null while no search screen has its views, but the download
                // below is still started.
                if (mDownloadedFileTv != null) {
                    mRegularSearchLayout.setVisibility(View.GONE);
                    layoutAccessDenied.setVisibility(View.GONE);
                    mDownloadedFileTv.setVisibility(View.VISIBLE);
                }
                // A new download runs on every call with a usable URL, so repeated calls start
                // separate downloads.
                DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(mActivity);
                downloadFileFromURL.execute(strHospitalURL);

            }
        }else if (mDownloadedFileTv != null) {

            // For example, isActive false hides the search and download views and shows
            // access-denied, whatever URL is passed, and starts no download.
            mRegularSearchLayout.setVisibility(View.GONE);
            layoutAccessDenied.setVisibility(View.VISIBLE);
            mDownloadedFileTv.setVisibility(View.GONE);
        }

    }
}
