/*
 * Shows a hospital search result list passed in through the fragment arguments, lets the user run
 * a new search by location and/or hospital name, and places a phone call to a chosen hospital.
 * onCreateView binds the header and views, fills the list and fields from the arguments, then
 * attaches listeners. The search icon and the search key on either input field each send a
 * HospitalSearchRequest. The success callback of that request swaps the list contents, the stored
 * HospitalListDTO and the shown count. A call tap from the adapter stores the number in
 * strHospitalPhoNo, which makeCall reads either at once or later from the permission result
 * callback.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnClickHospitalCallListener;
import torneno.corporate.mobile.common.postData.HospitalSearchRequest;
import torneno.corporate.mobile.common.responseDTO.HospitalDTO;
import torneno.corporate.mobile.common.responseDTO.HospitalListDTO;
import torneno.corporate.mobile.postlogin.adapters.AdapterHospitalSearchList;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnGetHospitalSearch;

/**
 * Registers itself with the adapter as the call listener, so OnClickHospitalCall runs when a row's
 * call action is used.
 */
public class SearchHospitalListFragment extends Fragment implements OnClickHospitalCallListener {

    ImageView imgHeaderMenuIcon, imgHeaderBack, imgSearch;
    TextView txtHeaderTitle;
    private AdapterHospitalSearchList adapterHospitalSearchList;
    private ListView lstSearchHospital;
    private EditText edtHsSearchHosName, edtHsSearchHosLocation;
    private TextView txtHospCount;
    private TextView txtEmptyView;
    /**
     * Number dialled by makeCall. OnClickHospitalCall sets it, and it is kept across the
     * permission request so the result callback can still dial it; an empty value means no call is
     * placed.
     */
    String strHospitalPhoNo = "";
    /**
     * Host callback for the header back arrow. It must be set through setOnBackPressed before the
     * arrow is tapped, as the click handler calls it without a null check.
     */
    private OnBackPressed onBackPressed;
    /**
     * Latest result set: first the one from the arguments, then each successful search replaces
     * it.
     */
    private HospitalListDTO hospitalListDTO;
    /**
     * Search terms from the arguments, used only to prefill the two input fields.
     */
    String strLocation = "", strName = "";

    public SearchHospitalListFragment() {
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view on every resume, using the string resource as the screen name.
        ApplicationLoader.trackScreenViewV3(getResources()
                .getString(R.string.torneno_corporate_mobile_postlogin_fragments_SearchHospitalListFragment));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, which the fragment manager does itself. The
        // steps run in this order because setData writes into views that initUI finds, and the
        // listeners use views from both setHeader and initUI.
        View rootView = inflater.inflate(R.layout.fragment_search_hospital_list, container, false);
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
        txtHeaderTitle.setText("HOSPITAL SEARCH");
        imgHeaderMenuIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_h_w_search));
    }

    private void initUI(View rootView) {
        lstSearchHospital = (ListView) rootView.findViewById(R.id.lstSearchHospital);
        txtHospCount = (TextView) rootView.findViewById(R.id.txtHospCount);
        edtHsSearchHosName = (EditText) rootView.findViewById(R.id.edtHsSearchHosName);
        edtHsSearchHosLocation = (EditText) rootView.findViewById(R.id.edtHsSearchHosLocation);
        // Uses the framework's android.R.id.empty id; setData registers this view so the ListView
        // shows it whenever the adapter has no rows.
        txtEmptyView = (TextView) rootView.findViewById(android.R.id.empty);
        imgSearch = (ImageView) rootView.findViewById(R.id.imgSearchHospital);
    }

    private void setData() {
        // The arguments must contain a HospitalListDTO, since getCount is called on it with no
        // null check. A missing bundle or entry throws here, during view creation.
        hospitalListDTO = (HospitalListDTO) getArguments().getSerializable("HospitalListDTO");
        strLocation = Utilities.getString(getArguments().getString("Location"));
        strName = Utilities.getString(getArguments().getString("Name"));
        edtHsSearchHosLocation.setText(strLocation);
        edtHsSearchHosName.setText(strName);
        // The count comes from the DTO's own count field, not from the adapter's number of rows;
        // joining it to an empty string turns the number into text.
        txtHospCount.setText("" + hospitalListDTO.getCount());
        adapterHospitalSearchList = new AdapterHospitalSearchList(getActivity(), hospitalListDTO);
        adapterHospitalSearchList.setListener(this);
        lstSearchHospital.setAdapter(adapterHospitalSearchList);
        lstSearchHospital.setEmptyView(txtEmptyView);
    }

    private void setUIListeners() {
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A search needs at least one term, and the error shows only when both fields
                    // are empty. For example, an empty name with a filled location sends a search
                    // with an empty name.
                    if (edtHsSearchHosName.getText().length() == 0 && edtHsSearchHosLocation.getText().length() == 0) {
                        Utilities.ShowMessage(getActivity(), "Please Enter Location or Hospital Name to search", Utilities.MESSAGE_TYPE.ERROR);
                    } else {
                        HospitalSearchRequest hospitalSearchRequest = new HospitalSearchRequest(getActivity());
                        // Both terms are trimmed, so a field holding only spaces passes the length
                        // check above but sends an empty string.
                        hospitalSearchRequest.getHospitalList(edtHsSearchHosLocation.getText().toString().trim(), edtHsSearchHosName.getText().toString().trim());
                        hospitalSearchRequest.setListener(new OnGetHospitalSearch() {
                            @Override
                            public void OnGetHospitalSearchSuccess(HospitalListDTO hospitalListDTO) {
                                // The adapter in the field is the same instance set on the
                                // ListView. So the refreshList, notifyDataSetChanged,
                                // invalidateViews and setAdapter calls below all act on that one
                                // adapter and redraw the list with the new results.
                                adapterHospitalSearchList.refreshList(hospitalListDTO.getResults());
                                SearchHospitalListFragment.this.hospitalListDTO = hospitalListDTO;

                                // Hides the soft keyboard once results arrive.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edtHsSearchHosName.getWindowToken(), 0);

                                if (hospitalListDTO != null) {
                                    ((AdapterHospitalSearchList) lstSearchHospital.getAdapter()).refreshList(hospitalListDTO.getResults());
                                }
                                ((AdapterHospitalSearchList) lstSearchHospital.getAdapter()).notifyDataSetChanged();
                                lstSearchHospital.invalidateViews();
                                lstSearchHospital.setAdapter(adapterHospitalSearchList);
                                txtHospCount.setText("" + hospitalListDTO.getCount());

                            }
                        });
                    }
                    // Runs on every tap, whether the search was sent or the empty-field error was
                    // shown, so the keyboard closes right away.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtHsSearchHosName.getWindowToken(), 0);
                } catch (Exception ex) {
                    // Any exception in the handler is logged and swallowed, and the list stays as
                    // it was.
                    FileLog.e(getClass().getName(), ex);
                }
            }
        });

        // The keyboard search action on the name field checks only that field. An empty name shows
        // the error even when a location is typed, while a filled name sends both terms.
        edtHsSearchHosName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                try {
                    // Only IME_ACTION_SEARCH is handled. Other actions return false and get the
                    // default editor behaviour.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (edtHsSearchHosName.getText().equals("") || (edtHsSearchHosName.getText().length() == 0)) {
                            Utilities.ShowMessage(getActivity(), "Please Enter Location or Hospital Name to search", Utilities.MESSAGE_TYPE.ERROR);
                        } else {
                            HospitalSearchRequest hospitalSearchRequest = new HospitalSearchRequest(getActivity());
                            hospitalSearchRequest.getHospitalList(edtHsSearchHosLocation.getText().toString().trim(), edtHsSearchHosName.getText().toString().trim());
                            hospitalSearchRequest.setListener(new OnGetHospitalSearch() {
                                @Override
                                public void OnGetHospitalSearchSuccess(HospitalListDTO hospitalListDTO) {
                                    // Same success handling as the search icon's callback: update
                                    // the adapter, replace the stored DTO, hide the keyboard and
                                    // set the new count.
                                    adapterHospitalSearchList.refreshList(hospitalListDTO.getResults());
                                    SearchHospitalListFragment.this.hospitalListDTO = hospitalListDTO;

                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edtHsSearchHosName.getWindowToken(), 0);

                                    if (hospitalListDTO != null) {
                                        ((AdapterHospitalSearchList) lstSearchHospital.getAdapter()).refreshList(hospitalListDTO.getResults());
                                    }
                                    ((AdapterHospitalSearchList) lstSearchHospital.getAdapter()).notifyDataSetChanged();
                                    lstSearchHospital.invalidateViews();
                                    lstSearchHospital.setAdapter(adapterHospitalSearchList);
                                    txtHospCount.setText("" + hospitalListDTO.getCount());

                                }
                            });
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edtHsSearchHosName.getWindowToken(), 0);

                        // True tells the editor the search action was handled, including when only
                        // the error message was shown.
                        consumed = true;
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }
                return consumed;
            }
        });

        // Mirrors the name field listener, but the emptiness check is on the location field, so an
        // empty location blocks the search even when a name is typed.
        edtHsSearchHosLocation.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                try {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (edtHsSearchHosLocation.getText().equals("") || (edtHsSearchHosLocation.getText().length() == 0)) {
                            Utilities.ShowMessage(getActivity(), "Please Enter Location or Hospital Name to search", Utilities.MESSAGE_TYPE.ERROR);
                        } else {
                            HospitalSearchRequest hospitalSearchRequest = new HospitalSearchRequest(getActivity());
                            hospitalSearchRequest.getHospitalList(edtHsSearchHosLocation.getText().toString().trim(), edtHsSearchHosName.getText().toString().trim());
                            hospitalSearchRequest.setListener(new OnGetHospitalSearch() {
                                @Override
                                public void OnGetHospitalSearchSuccess(HospitalListDTO hospitalListDTO) {
                                    adapterHospitalSearchList.refreshList(hospitalListDTO.getResults());
                                    SearchHospitalListFragment.this.hospitalListDTO = hospitalListDTO;

                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edtHsSearchHosName.getWindowToken(), 0);

                                    if (hospitalListDTO != null) {
                                        ((AdapterHospitalSearchList) lstSearchHospital.getAdapter()).refreshList(hospitalListDTO.getResults());
                                    }
                                    ((AdapterHospitalSearchList) lstSearchHospital.getAdapter()).notifyDataSetChanged();
                                    lstSearchHospital.invalidateViews();
                                    lstSearchHospital.setAdapter(adapterHospitalSearchList);
                                    txtHospCount.setText("" + hospitalListDTO.getCount());

                                }
                            });
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Uses the name field's window token. Both fields sit in the same window,
                        // so this also closes the keyboard opened for the location field.
                        imm.hideSoftInputFromWindow(edtHsSearchHosName.getWindowToken(), 0);

                        consumed = true;
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }
                return consumed;
            }
        });

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands this fragment to the host, which decides how to go back.
                onBackPressed.onChildBackClicked(SearchHospitalListFragment.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the first grant result is read, because OnClickHospitalCall asks for the single
        // CALL_PHONE permission, and the request code is not compared. An empty results array,
        // which Android delivers when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Thank you for Granting Permission ", Toast.LENGTH_LONG).show();
            // strHospitalPhoNo still holds the number chosen before the permission dialog opened.
            makeCall();
        } else {
            Toast.makeText(getContext(), "Permission Denied, We cannot connect your call.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnClickHospitalCall(HospitalDTO hospital) {
        // Keeps only the part before the first slash, so 12345/67890 dials 12345; a value without
        // a slash is used whole. Nothing is trimmed, so a space before the slash stays in the
        // number.
        strHospitalPhoNo = hospital.getPhone();
        if (hospital.getPhone().contains("/")) {
            int slashIndex = hospital.getPhone().indexOf("/");
            strHospitalPhoNo = hospital.getPhone().substring(0, slashIndex);
        }
        // Runtime permission checks apply from Android 6.0. Older versions grant CALL_PHONE at
        // install time, so the call goes straight out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int callPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (callPermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.CALL_PHONE};
                // Fragment.requestPermissions routes the user's answer to this fragment's
                // onRequestPermissionsResult, where makeCall continues.
                requestPermissions(permissions, 100);
            } else {
                makeCall();
            }
        } else {
            makeCall();
        }
    }

    public void makeCall() {
        // ACTION_CALL dials at once with no confirm screen, which is why CALL_PHONE is required.
        // An empty number shows a toast instead.
        if (strHospitalPhoNo.length() > 0) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + strHospitalPhoNo));
            getActivity().startActivity(callIntent);
        } else {
            Toast.makeText(getActivity(), "Phone Number not available!", Toast.LENGTH_LONG).show();
        }
    }
}
