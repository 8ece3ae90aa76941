/*
 * Lets a user attach claim documents for one patient: it shows the patient name, admission date
 * and already uploaded file names, and uploads new files picked from storage or taken with the
 * camera. onCreateView looks up the header and views, reads the arguments and wires the click
 * handlers, in that order. The add button toggles a small menu of file and camera buttons. Each of
 * those asks for runtime permissions first and resumes in onRequestPermissionsResult, then
 * launches another activity whose result arrives in onActivityResult. That result goes to
 * uploadDocToServer, and the request reports back through onClaimDocumentUpload or
 * onClaimDocumentError, which update the shared file list, its adapter and the send-mail button.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.MaterialDatePicker.DatePickerDialog;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FetchPath;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnUploadDocumentListener;
import torneno.corporate.mobile.common.postData.SendDocumentMailRequest;
import torneno.corporate.mobile.common.postData.UploadClaimDocRequest;
import torneno.corporate.mobile.common.responseDTO.ClaimUploadDocDTO;
import torneno.corporate.mobile.postlogin.adapters.AdapterDocUploadDetails;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;

/**
 * Acts as its own upload listener and date-set listener, so upload replies and picked dates call
 * back into this instance.
 */
public class UploadDocDetailsFragment extends Fragment implements OnUploadDocumentListener, DatePickerDialog.OnDateSetListener {

    FloatingActionButton mUploadFab, mDocFab, mImageFab, mSendMailFab;
    EditText mPatientNameEt, mDateOfAdmissionEt;
    ImageView imgHeaderMenuIcon, imgHeaderBack;
    TextView txtHeaderTitle, mNoDocTv;
    ListView mDocumentList;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from each other.
     */
    final int PICK_FILE_RESULT_CODE = 1;
    final int CAPTURE_IMAGE_RESULT_CODE = 2;
    /**
     * Last date chosen in the picker, with the month zero-based. All three stay 0 until a date is
     * set, which showMaterialCalender reads as nothing picked yet.
     */
    int selectedDay, selectedMonth, selectedYear;
    /**
     * Static, so setOnBackPressed on any instance replaces the handler for every instance; the
     * header back image calls it.
     */
    private static OnBackPressed onBackPressed;
    private OnClaimMenuClicked listener;
    /**
     * Both static, so the output URI and file set by getOutputMediaFileUri keep their values
     * across instances of this class until onActivityResult reads them.
     */
    private static Uri captureImageUri;
    static File mediaFile;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * True while the file and camera buttons are shown; animateFAB flips it and
     * onClaimDocumentError sets it back to false.
     */
    private Boolean isFabOpen = false;
    private Context mContext;
    /**
     * The file list and the captured file are static, so they outlive this fragment; setData gives
     * each screen its own list.
     */
    static ArrayList<String> arrFileNameList = new ArrayList<>();
    /**
     * Claim read from the arguments; when it is null or has no files, the screen starts with the
     * empty-list message.
     */
    ClaimUploadDocDTO claimUploadDocDTO;
    AdapterDocUploadDetails adapter;
    /**
     * Read from the arguments; only when it is false are the patient name, admission date and
     * document ID filled from the claim.
     */
    boolean isNew = true;
    /**
     * Empty until set from an existing claim or from an upload reply; the send-mail request is
     * built with it.
     */
    String documentID = "";

    public UploadDocDetailsFragment() {
        // Required empty public constructor
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view each time the fragment returns to the foreground, not only when it
        // is first shown.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_DocUploadDetailsFragment));
    }

    /**
     * Writes the same field as setClaimMenuClickListener, so whichever is called last wins.
     */
    public void setListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    public void setClaimMenuClickListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_docs_upload, container, false);
        mContext = getActivity();
        // setData and setUIListeners use the views that setHeader and initUI look up, so these
        // calls must keep this order.
        setHeader(view);
        initUI(view);
        setData();
        setUIListeners();
        return view;
    }

    private void setHeader(final View view) {
        imgHeaderMenuIcon = (ImageView) view.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) view.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) view.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("DOCUMENT DETAILS");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));

    }

    private void initUI(final View view) {
        mDocumentList = (ListView) view.findViewById(R.id.lstUploadDocs);
        mUploadFab = (FloatingActionButton) view.findViewById(R.id.fabUpload);
        mDocFab = (FloatingActionButton) view.findViewById(R.id.fabDoc);
        mImageFab = (FloatingActionButton) view.findViewById(R.id.fabImage);
        mSendMailFab = (FloatingActionButton) view.findViewById(R.id.fabSendMail);
        mPatientNameEt = (EditText) view.findViewById(R.id.etPatientName);
        mDateOfAdmissionEt = (EditText) view.findViewById(R.id.etDOA);
        mNoDocTv = (TextView) view.findViewById(R.id.tvNoDoc);
        mUploadFab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fab_add));
        // The four animations are loaded once here and reused by animateFAB and
        // onClaimDocumentError.
        fab_open = AnimationUtils.loadAnimation(mContext, R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(mContext, R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(mContext, R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(mContext, R.anim.rotate_backward);
        // Send-mail starts hidden; setData shows it again when the claim already has files.
        mSendMailFab.setVisibility(View.GONE);
    }

    private void setData() {
        // Today's date becomes the picker default until the user picks one; a year below 1900 is
        // raised to 1900.
        Calendar c = Calendar.getInstance();
        int tYear = c.get(Calendar.YEAR);
        if (tYear < 1900)
            year = 1900;
        else
            year = tYear;
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        mNoDocTv.setVisibility(View.GONE);
        mDocumentList.setVisibility(View.VISIBLE);

        // Needs arguments set before the view is created, because a null bundle would throw here.
        claimUploadDocDTO = (ClaimUploadDocDTO) getArguments().getSerializable("ClaimUploadDocDTO");
        isNew = getArguments().getBoolean("isNew");
        if (!isNew && claimUploadDocDTO != null) {
            documentID = claimUploadDocDTO.getId();
            mPatientNameEt.setText(claimUploadDocDTO.getPatientName());
            mDateOfAdmissionEt.setText(Utilities.getFormattedDateInString(claimUploadDocDTO.getDateOfAdmission(), "dd-MM-yyyy"));
        }
        // With files present, the static field takes the list the claim returns. Otherwise a fresh
        // empty list replaces whatever an earlier screen left in the field.
        if (claimUploadDocDTO != null && claimUploadDocDTO.getUploadedFiles().size() > 0) {
            arrFileNameList = claimUploadDocDTO.getUploadedFiles();
            mSendMailFab.setVisibility(View.VISIBLE);
            adapter = new AdapterDocUploadDetails(getActivity(), arrFileNameList);
            mDocumentList.setAdapter(adapter);
        } else {
            arrFileNameList = new ArrayList<>();
            mSendMailFab.setVisibility(View.GONE);
            mNoDocTv.setVisibility(View.VISIBLE);
            mDocumentList.setVisibility(View.GONE);
        }
    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this fragment to the static back handler, which must have been set through
                // setOnBackPressed before the tap.
                onBackPressed.onChildBackClicked(UploadDocDetailsFragment.this);
            }
        });

        mSendMailFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mail is sent only when at least one file is listed, and it uses the current
                // document ID.
                if (arrFileNameList.size() > 0) {
                    SendDocumentMailRequest sendDocumentMailRequest = new SendDocumentMailRequest(mContext, documentID);
                    sendDocumentMailRequest.sendMail(documentID);
                }
            }
        });

        mUploadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only when both patient name and admission date have text, since
                // uploadDocToServer sends both values.
                if (mPatientNameEt.getText().toString() != null && mPatientNameEt.getText().length() > 0 && mDateOfAdmissionEt.getText().toString() != null && mDateOfAdmissionEt.getText().length() > 0) {
                    animateFAB();
                } else {
                    Utilities.ShowMessage(mContext, "Please Fill all data!", Utilities.MESSAGE_TYPE.ERROR);
                }
            }
        });

        mDateOfAdmissionEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaterialCalender();
            }
        });

        mDocFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utilities.isAboveMarshmallow()) {
                        // Read is checked before write. Each missing permission is requested
                        // alone, under code 200 or 300, and the flow resumes in
                        // onRequestPermissionsResult. When both are missing, only read is asked
                        // for, and the picker opens as soon as read is granted.
                        int readpermissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        int writepermissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (readpermissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                        } else if (writepermissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                        } else {
                            openFileExplorer();
                        }
                    } else {
                        openFileExplorer();
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }
            }
        });
        mImageFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utilities.isAboveMarshmallow()) {
                        // Code 100 ties this request to the camera branch of
                        // onRequestPermissionsResult.
                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                        } else {
                            captureImage();
                        }
                    } else {
                        captureImage();
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }
            }
        });
    }

    private void openFileExplorer() {
        // Toggles the button menu, closing it when reached from the open menu, and shows send-mail
        // ahead of the result. onActivityResult hides send-mail again on a cancelled pick when no
        // files are listed.
        animateFAB();
        mSendMailFab.setVisibility(View.VISIBLE);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        i.setType("*/*");
        startActivityForResult(i, PICK_FILE_RESULT_CODE);
    }

    private void captureImage() {
        animateFAB();
        mSendMailFab.setVisibility(View.VISIBLE);
        // The camera app writes the photo to the URI given as EXTRA_OUTPUT. If no URI can be made,
        // the camera is not opened and an error is shown instead.
        if (isDeviceSupportCamera()) {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureImageUri = getOutputMediaFileUri();
            if (captureImageUri != null) {
                i.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
                startActivityForResult(i, CAPTURE_IMAGE_RESULT_CODE);
            } else {
                Utilities.ShowMessage(mContext, "Error While opening camera", Utilities.MESSAGE_TYPE.ERROR);
            }
        } else {
            Utilities.ShowMessage(mContext, "Yuour device do not have camera", Utilities.MESSAGE_TYPE.ERROR);
        }
    }

    private Uri getOutputMediaFileUri() {
        // The folder under the public pictures directory is created on first use; if that fails,
        // null is returned and captureImage shows an error.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), AppConstants.MEDI_CLAIM_DOC_FOLDER);
        Uri uri = null;
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e(AppConstants.MEDI_CLAIM_DOC_FOLDER, "Oops! Failed create " +
                        AppConstants.MEDI_CLAIM_DOC_FOLDER + " directory");
                return null;
            } else {
                // The name is IMG_ followed by the current time in yyyyMMdd_HHmmss form and .jpg.
                // Only the path is built here, and the camera app writes the file itself.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");
                // Newer versions get a content URI from the FileProvider authority, because a
                // plain file URI handed to another app is rejected there. Older versions get a
                // file URI.
                if (Utilities.isAboveNougat()) {
                    uri = FileProvider.getUriForFile(mContext, "torneno.corporate.mobile.fileprovider", mediaFile);
                } else
                    uri = Uri.fromFile(mediaFile);
            }
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            if (Utilities.isAboveNougat()) {
                uri = FileProvider.getUriForFile(mContext, "torneno.corporate.mobile.fileprovider", mediaFile);
            } else
                uri = Uri.fromFile(mediaFile);
        }
        return uri;
    }

    private boolean isDeviceSupportCamera() {
        if (mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    private void animateFAB() {
        // When the menu is open, this rotates the add button back, hides the file and camera
        // buttons and restores the add icon, and shows send-mail only when files exist. When it is
        // closed, it does the reverse and hides send-mail while the menu is open.
        if (isFabOpen) {
            mUploadFab.startAnimation(rotate_backward);
            mDocFab.startAnimation(fab_close);
            mImageFab.startAnimation(fab_close);
            mSendMailFab.startAnimation(fab_open);
            mDocFab.setClickable(false);
            mImageFab.setClickable(false);
            isFabOpen = false;
            mDocFab.setVisibility(View.GONE);
            mImageFab.setVisibility(View.GONE);
            mUploadFab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fab_add));


            if (arrFileNameList.size() > 0) {
                mSendMailFab.setVisibility(View.VISIBLE);
            }
        } else {
            mUploadFab.startAnimation(rotate_forward);
            mDocFab.startAnimation(fab_open);
            mImageFab.startAnimation(fab_open);
            mSendMailFab.startAnimation(fab_close);
            mDocFab.setClickable(true);
            mImageFab.setClickable(true);
            isFabOpen = true;
            mDocFab.setVisibility(View.VISIBLE);
            mImageFab.setVisibility(View.VISIBLE);
            mSendMailFab.setVisibility(View.GONE);
            mUploadFab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fab_close));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes match those sent from the button handlers: 100 for the camera, 200 for read and
        // 300 for write. Only the first result is checked because each request asks for one
        // permission.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    Toast.makeText(getActivity(), "Permission Denied.", Toast.LENGTH_LONG).show();
                }
                break;

            case 200:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileExplorer();
                } else {
                    Toast.makeText(getActivity(), "Permission Denied.", Toast.LENGTH_LONG).show();
                }
                break;

            case 300:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileExplorer();
                } else {
                    Toast.makeText(getActivity(), "Permission Denied.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_FILE_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen item comes back as the intent's data URI.
                    final Uri uri = data.getData();

                    if (uri != null) {
                        final String PATH_FILE = uri.toString();
                        File mFile;
                        // When FetchPath treats the URI as an authority URI, the URI string is
                        // used as the file path and isDriveFile is set. The URI itself goes along
                        // so the request can read the content through it.
                        if (FetchPath.isAuthorityUri(uri)) {
                            mFile = new File(PATH_FILE);
                            uploadDocToServer(mFile, true, uri);
                            return;
                        } else {
                            String finalPath = PATH_FILE;
                            if (finalPath.substring(0, 1).equals("c"))
                                finalPath = "file://"+finalPath.substring(28, finalPath.length());
                            if ( finalPath.toLowerCase().startsWith("file://") ) {
                                // Selected file/folder is on the "file" URI space
                                finalPath = (new File(URI.create(finalPath))).getAbsolutePath();
                            }

                            Log.e("File Path", finalPath);
                            mFile = new File(finalPath);
                            uploadDocToServer(mFile, false, uri);
                            return;
                        }
                    }
                } else {
                    // On a cancelled pick, this hides the send-mail button that openFileExplorer
                    // showed, unless files are already listed.
                    if (arrFileNameList != null && arrFileNameList.size() > 0) {
                        mSendMailFab.setVisibility(View.VISIBLE);
                    } else
                        mSendMailFab.setVisibility(View.GONE);
                }
                break;

            case CAPTURE_IMAGE_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Uploads the static mediaFile set in getOutputMediaFileUri, which the camera
                    // app wrote, with no source URI.
                    System.out.println(captureImageUri.toString());
                    uploadDocToServer(mediaFile, false, null);
                } else {
                    if (arrFileNameList != null && arrFileNameList.size() > 0) {
                        mSendMailFab.setVisibility(View.VISIBLE);
                    } else
                        mSendMailFab.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void uploadDocToServer(File f, boolean isDriveFile, Uri uri) {
        // Builds a new request for each upload, with this fragment as listener. It passes the
        // current text of both fields, the file, the drive flag and the source URI, which is null
        // for camera photos.
        UploadClaimDocRequest uploadClaimDocRequest = new UploadClaimDocRequest(mContext);
        uploadClaimDocRequest.setUploadDoneListener(UploadDocDetailsFragment.this);
        uploadClaimDocRequest.uploadDocument(mPatientNameEt.getText().toString(), mDateOfAdmissionEt.getText().toString(), f, isDriveFile, uri);
    }

    @Override
    public void onClaimDocumentUpload(final String docName, String docId) {
        Utilities.ShowMessage(getActivity(), "Successfully Uploaded!", Utilities.MESSAGE_TYPE.SUCCESS);
        // The returned ID replaces documentID, so send-mail uses the ID from the latest upload.
        documentID = docId;
        // An empty name adds nothing to the list but still shows success and updates the ID. Names
        // are stored wrapped in underscores, so scan becomes _scan_.
        if (docName.length() > 0) {
            arrFileNameList.add("_" + docName + "_");
            // The adapter exists only if setData found files, so the first upload onto an empty
            // screen creates it over the current list.
            if (adapter == null) {
                adapter = new AdapterDocUploadDetails(getActivity(), arrFileNameList);
                mDocumentList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
            mDocumentList.setVisibility(View.VISIBLE);
            mNoDocTv.setVisibility(View.GONE);
        }
        if (arrFileNameList.size() > 0) {
            mSendMailFab.setVisibility(View.VISIBLE);
        } else
            mSendMailFab.setVisibility(View.GONE);
    }

    @Override
    public void onClaimDocumentError() {
        // Runs the same closing steps as the open branch of animateFAB, whatever the current
        // state, so after a failed upload the menu ends closed and isFabOpen is false.
        mUploadFab.startAnimation(rotate_backward);
        mDocFab.startAnimation(fab_close);
        mImageFab.startAnimation(fab_close);
        mSendMailFab.startAnimation(fab_open);
        mDocFab.setClickable(false);
        mImageFab.setClickable(false);
        isFabOpen = false;
        mDocFab.setVisibility(View.GONE);
        mImageFab.setVisibility(View.GONE);
        mUploadFab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fab_add));


        if (arrFileNameList.size() > 0) {
            mSendMailFab.setVisibility(View.VISIBLE);
        }
    }

    public void showMaterialCalender() {
        DatePickerDialog dpd;
        // All three at zero means no date has been chosen yet, so the picker opens on today's date
        // from setData. After a choice, it reopens on the last chosen date.
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0)
            dpd = DatePickerDialog.newInstance(this, year, month, day);
        else
            dpd = DatePickerDialog.newInstance(this, selectedYear, selectedMonth, selectedDay);
        dpd.showYearPickerFirst(false);
        dpd.vibrate(true);
        dpd.setAccentColor(getResources().getColor(R.color.mediOrange));
        dpd.setTitle("DatePicker Title");
        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Today's date captured in setData, used only as the picker default.
     */
    private int year, month, day;

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Formatting to two digits and parsing back leaves the number unchanged, so 5 becomes "05"
        // and then 5 again. The stored month stays zero-based for reopening the picker, while the
        // text adds one, so day 5, month 0 and year Y show as 05-01-Y.
        selectedDay = Integer.parseInt(new DecimalFormat("00").format(dayOfMonth));
        selectedMonth = Integer.parseInt(new DecimalFormat("00").format(monthOfYear));
        selectedYear = year;
        mDateOfAdmissionEt.setText(new DecimalFormat("00").format((dayOfMonth)) + "-" + new DecimalFormat("00").format((monthOfYear + 1)) + "-" + year);
    }

    public static String getCurrentFileName() {
        // Static, so it counts the shared list: with two files listed it returns Document3.
        return "Document" + (arrFileNameList.size() + 1);
    }

}
