/*
 * Shows the claim document checklist screen, where each of four sample images opens a PDF bundled
 * in the app's assets. A tap passes the asset name to openPdfFile, which copies the asset to
 * external storage through CopyAssetsToExternalStorage and copyFile when needed, and then openFile
 * hands the file to a PDF viewer. On Marshmallow and above a missing storage permission halts that
 * path, and onRequestPermissionsResult resumes it later, using the fileName field to recall which
 * document was asked for. onCreateView must run before any tap, since it sets mContext and wires
 * the views.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;

public class DocCheckListFragment extends Fragment {
    /*Intializing components*/
    ImageView imgHeaderMenuIcon, imgHeaderBack;
    TextView txtHeaderTitle;
    private ImageView imgSampleDischargeCard, imgSampleHospBill, imgSampleMedicineBill, imgSampleInvestiReport;

    /*Navigation Listener*/
    private OnBackPressed onBackPressed;

    /*Context*/
    private Context mContext;
    /**
     * Request codes that tell onRequestPermissionsResult which permission prompt is answering, so
     * it knows whether to copy first or only open.
     */
    private static final int READ_STORAGE_PERMISSION = 100;
    private static final int WRITE_STORAGE_PERMISSION = 200;
    /**
     * Name of the last requested asset; it outlives the asynchronous permission prompt so the
     * result callback and openFile can act on the same document.
     */
    String fileName="";
    /**
     * Must be called before the header back arrow is tapped, because the click handler calls this
     * listener without a null check.
     */
    public void setOnBackPressed(OnBackPressed onBackPressed)
    {
        this.onBackPressed=onBackPressed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view on every resume, not only on first creation, using the screen name
        // held in a string resource.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_DocCheckListFragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because openFile builds its FileProvider URI and starts the viewer through
        // this context, so openFile only works once the view has been created.
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_claim_doc_checklist, container, false);
        setHeader(rootView);
        initUI(rootView);
        setUIListeners();
        return rootView;
    }

    /**
     * Copies the named asset out when no file exists at the storage root path, then opens it. On
     * Marshmallow and above each step first checks its storage permission. When a request is
     * raised, that step and the ones after it run from onRequestPermissionsResult instead of here.
     */
    public void openPdfFile(String fileName) {
        try {
            // Stored before any permission prompt so the later callback can resume with the same
            // name.
            this.fileName=fileName;
            File file = new File(Environment.getExternalStorageDirectory() + "/"+fileName);
            if (!file.exists()) {
                //Permission to Write
                if (Utilities.isAboveMarshmallow()){
                    int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // Returning here skips both the read check and the open; the WRITE result
                        // branch calls openPdfFile again with the stored name, which repeats the
                        // existence check and then copies.
                        this.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_STORAGE_PERMISSION);
                        return;
                    }else {
                        CopyAssetsToExternalStorage(fileName);
                    }
                }else {
                    CopyAssetsToExternalStorage(fileName);
                }
                //Permission Ends

            }
            /*Read PERM*/
            if (Utilities.isAboveMarshmallow()){
                int hasReadStoragePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    // No open happens on this branch; the READ result branch calls openFile once
                    // the user grants access.
                    this.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},READ_STORAGE_PERMISSION);
                }else {
                    openFile();
                }
            }else {
                openFile();
            }

        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException comes from startActivity in openFile when no installed app
            // handles application/pdf; other exceptions are not caught here.
            android.widget.Toast.makeText(getActivity(), "NO Pdf Viewer",
                    android.widget.Toast.LENGTH_SHORT).show();
          FileLog.e(getClass().getName(), e);
        }
    }



    /**
     * Creates the MEDI_DOC_FOLDER directory under the storage root, lists the asset root and
     * streams the first asset whose name matches into that folder. An asset that fails to copy is
     * logged and the loop goes on to the next candidate.
     */
    private void CopyAssetsToExternalStorage(String fileName) {
        //DIR
        AssetManager assetManager = null;
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.MEDI_DOC_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //File

        File file = new File(dir,fileName);
        assetManager = getActivity().getAssets();
        String[] files=null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            FileLog.e(getClass().getName(),e);
        }
        for (int i=0;i<files.length;i++)
        {
              // Matching ignores case, so a request for "MedicineBill.pdf" picks up an asset named
              // "medicinebill.pdf"; inside the folder it is written as "MedicineBill.pdf", while
              // the root fallback keeps the asset's own spelling.
              if (files[i].equalsIgnoreCase(fileName))
              {
                  try {
                      InputStream in = assetManager.open(files[i]);
                      OutputStream out;
                      // Checked again because mkdirs may have failed; the file then goes straight
                      // to the storage root, the same fallback openFile uses when it looks the
                      // file up.
                      if (dir.exists()) {
                           out = new FileOutputStream(file);
                      } else {
                           out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + files[i]);
                      }                            copyFile(in, out);
                      in.close();
                      out.flush();
                      out.close();
                      // Stops after the first successful copy, so later case-insensitive
                      // duplicates are ignored.
                      break;
                  } catch (Exception e) {
                        FileLog.e(getClass().getName(),e);
                  }
              }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; a
     * 2500-byte asset is written as 1024, 1024 and 452 bytes. Neither stream is closed here, so
     * the caller closes both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Looks the file up with the same rule the copy uses, the doc folder if it exists and
     * otherwise the storage root, and reads the name from the fileName field rather than taking a
     * parameter.
     */
    private void openFile() {
        File myPdfFile;
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.MEDI_DOC_FOLDER);
        if (dir.exists()) {
             myPdfFile = new File(dir, fileName);
        }else {
             myPdfFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
        }
        Uri path = Uri.fromFile(myPdfFile);
        Intent objIntent = new Intent();
        objIntent.setAction(Intent.ACTION_VIEW);
        if(Utilities.isAboveNougat()){
            objIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri=FileProvider.getUriForFile(mContext,"torneno.corporate.mobile.fileprovider",myPdfFile);
            objIntent.setDataAndType(fileUri, "application/pdf");
        }else {
            objIntent.setDataAndType(path, "application/pdf");
        }
        // Throws ActivityNotFoundException when no PDF viewer is installed; both callers catch it
        // and show a toast.
        mContext.startActivity(objIntent);
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon=(ImageView)rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack=(ImageView)rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle=(TextView)rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("DOCUMENT CHECKLIST");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_doc_check));
    }



    private void initUI(View rootView) {
        imgSampleDischargeCard=(ImageView)rootView.findViewById(R.id.imgSampleDischargeCard);
        imgSampleHospBill=(ImageView)rootView.findViewById(R.id.imgSampleHospBill);
        imgSampleInvestiReport=(ImageView)rootView.findViewById(R.id.imgSampleInvestiReport);
        imgSampleMedicineBill=(ImageView)rootView.findViewById(R.id.imgSampleMedicineBill);
    }

    /**
     * The back arrow goes through the OnBackPressed listener with this fragment, and each sample
     * image maps to one fixed asset name passed to openPdfFile.
     */
    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed.onChildBackClicked(DocCheckListFragment.this);
            }
        });
        imgSampleDischargeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPdfFile("DischargeSummary.pdf");
            }
        });
        imgSampleMedicineBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPdfFile("MedicineBill.pdf");
            }
        });
        imgSampleInvestiReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPdfFile("LaboratoryReport.pdf");
            }
        });
        imgSampleHospBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPdfFile("MainHospitalBill.pdf");
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any request code other than the two constants is ignored.
        switch (requestCode) {
            case READ_STORAGE_PERMISSION: {
                // grantResults can be empty when the prompt is dismissed or interrupted, which
                // counts as a denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(),"Thank you for Granting Permission ",Toast.LENGTH_LONG).show();
                    try {
                        // Only the open step remains after read access is granted, because any
                        // copy already happened before the read check was reached.
                        openFile();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "NO Pdf Viewer", Toast.LENGTH_SHORT).show();
                        FileLog.e(getClass().getName(), e);
                    }
                } else {
                    // On denial nothing is opened, and the user has to tap the image again to be
                    // asked again.
                    Toast.makeText(getContext(),"Permission Denied, We are not able to show document!",Toast.LENGTH_LONG).show();
                }
                break;
            }
            case WRITE_STORAGE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(),"Thank you for Granting Permission ",Toast.LENGTH_LONG).show();
                    // Copies the asset, then goes on to the read check and opens it.
                    openPdfFile(fileName);
                } else {
                    Toast.makeText(getContext(),"Permission Denied, We are not able to save document!",Toast.LENGTH_LONG).show();
                }
                break;
            }

        }
    }
}
