/*
 * Shows an employee's premium breakdown, passed in through the launching Intent, and handles the
 * final enrollment confirmation. OnBaseActivityCreate reads the Intent extras into fields, binds
 * the views, attaches the click handlers and then fills in the amounts, so the handlers and
 * fillData rely on employeeDTO and the minimum top-up strings being set first. Tapping the terms
 * link fetches a download URL and keeps it in downloadUrl. It then downloads the file, sometimes
 * only after a storage-permission round trip through onRequestPermissionsResult. Confirming
 * requires the terms checkbox and may show top-up declaration dialogs; it ends in
 * confirmEnrollment, which goes either to the payment gateway or to a refreshed dashboard.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnConfirmEnrollmentDone;
import torneno.corporate.mobile.common.listeners.OnGetDashboardDetailsDone;
import torneno.corporate.mobile.common.listeners.OnTermAndConditionDoneListener;
import torneno.corporate.mobile.common.postData.ConfirmEnrollmentRequest;
import torneno.corporate.mobile.common.postData.DashboardDetailRequest;
import torneno.corporate.mobile.common.postData.DownloadFileFromURL;
import torneno.corporate.mobile.common.postData.GetTermConditionFileRequest;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.common.responseDTO.TokenDTO;

public class PremiumCalculationActivity extends BaseActivity {
    private TextView txtBasicPrem;
    private TextView txtTopUp;
    private TextView txtTotalPrem;


    private TextView txtPremiumToPay;
    private TextView txtPremiumToPayHeading;
    private Button btnConfirmEnroll;
    private EmployeeDTO employeeDTO;
    /**
     * The minimum top-up sum insured and premium come from the Intent and are only used by the
     * declaration dialog. The sum insured also decides whether that dialog appears: text
     * containing "No Coverage" suppresses it.
     */
    private String strMinTopSI = "";
    private String strMinTopPrem = "";
    private TextView txtTermsAndCondition;
    private CheckBox checkboxTermAndCondi;
    private TextView txtDeclarationMsg;

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void OnBaseActivityCreate(Bundle savedInstance, LinearLayout contentLayout) {
        addContentView(R.layout.activity_premium_calculation);
        super.setCurrentActivity(this);
        getIntentData();
        initUI();
        setUIListeners();
        setDataToUI();

    }

    /**
     * A missing sum insured, or the strings "null", "Null" or "0", becomes "0.0", so the later
     * contains check and the dialog text never see null. The minimum premium is kept exactly as
     * received. If an exception is thrown, it is logged and the fields keep whatever values they
     * already had.
     */
    private void getIntentData() {
        try {
            employeeDTO = (EmployeeDTO) getIntent().getSerializableExtra("EmployeeDTO");
            strMinTopSI = getIntent().getStringExtra("MinTopSI");
            strMinTopPrem = getIntent().getStringExtra("MinTopPremium");

            if (strMinTopSI == null)
                strMinTopSI = "null";
            if (strMinTopSI.equals("null") || strMinTopSI.equals("Null") || strMinTopSI.equals("0"))
                strMinTopSI = "0.0";

        } catch (Exception ex) {
            FileLog.e(this.getClass().getName(), ex);
        }
    }

    @Override
    public void OnBasePostCreate(Bundle savedInstance) {

    }

    @Override
    public void OnQueryTextChange(String newText) {

    }

    @Override
    public void OnQueryTextSubmit(String query) {

    }

    private void initUI() {
        txtBasicPrem = (TextView) findViewById(R.id.txtPremCalBasicPrem);
        txtTopUp = (TextView) findViewById(R.id.txtPremCalTopUpPrem);
        txtTotalPrem = (TextView) findViewById(R.id.txtPremCalTotalPrem);
        txtPremiumToPay = (TextView) findViewById(R.id.txtPremiumToPay);
        txtPremiumToPayHeading = (TextView) findViewById(R.id.tvPremiumPayHeading);
        txtTermsAndCondition = (TextView) findViewById(R.id.txtTermsAndCondition);
        txtDeclarationMsg = (TextView) findViewById(R.id.txtDeclarationMsg);
        checkboxTermAndCondi = (CheckBox) findViewById(R.id.checkboxTermAndCondi);
        btnConfirmEnroll = (Button) findViewById(R.id.btnConfirmEnroll);

        // The heading follows the enrollment preference. Outside enrollment the to-pay amount is
        // labelled as additional premium.
        boolean isEnroll = Utilities.getPrefIsEnrollment(PremiumCalculationActivity.this);
        if (!isEnroll)
            txtPremiumToPayHeading.setText("Additional Premium");
        else
            txtPremiumToPayHeading.setText("Premium To Pay");

    }

    /**
     * Set Ui listeners
     */
    private void setUIListeners() {

        txtTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Asks the server for the terms file. The listener set next receives either
                    // the file's URL or an error callback, and the error callback only shows a
                    // toast.
                    GetTermConditionFileRequest getTermConditionFileRequest = new GetTermConditionFileRequest(PremiumCalculationActivity.this);
                    getTermConditionFileRequest.getTermConditionFile();
                    getTermConditionFileRequest.setListener(new OnTermAndConditionDoneListener() {
                        @Override
                        public void OnTermAndConditionDoneListener(String downloadUrl) {

                            // Kept for the download after the permission is granted
                            PremiumCalculationActivity.this.downloadUrl = downloadUrl;

                            // From Android N upwards, read-storage permission is checked at
                            // runtime. If it is missing, request code 100 is sent and the download
                            // continues in onRequestPermissionsResult using the stored
                            // downloadUrl. When permission is already granted, or on older
                            // versions, the download starts immediately.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                int permissionCheck = ActivityCompat.checkSelfPermission(PremiumCalculationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                                    PremiumCalculationActivity.this.requestPermissions(
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);

                                } else {

                                    DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(PremiumCalculationActivity.this);
                                    downloadFileFromURL.execute(downloadUrl);
                                }
                            } else {
                                DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(PremiumCalculationActivity.this);
                                downloadFileFromURL.execute(downloadUrl);
                            }


                        }

                        @Override
                        public void OnTermAndConditionErrorListener() {
                            Toast.makeText(PremiumCalculationActivity.this, "No terms and condition policy available!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    FileLog.e(this.getClass().getName(), ex);
                }
            }
        });

        btnConfirmEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Enrollment cannot proceed until the terms checkbox is ticked. The alert's
                    // only button just dismisses it.
                    if (!checkboxTermAndCondi.isChecked()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PremiumCalculationActivity.this);
                        builder.setTitle("Confirm!")
                                .setMessage("Please Accept Terms & Conditions")
                                .setNeutralButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // Only employees with top-up coverage can get the top-up reminder.
                        // Everyone else goes straight to confirmEnrollment.
                        if (employeeDTO.isHasTopupCoverage()) {
                            boolean isCoverage = strMinTopSI.contains("No Coverage");

                            // The reminder appears when the displayed top-up amount is empty,
                            // "0.0" or "0" and the minimum sum insured does not contain "No
                            // Coverage". For example, a top-up shown as "0.0" with sum insured
                            // "0.0" triggers the reminder. A sum insured of "No Coverage" skips it
                            // and confirms directly.
                            if (((txtTopUp.getText().equals("")) || (txtTopUp.getText().equals("0.0") || (txtTopUp.getText().equals("0")))) && !isCoverage) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(PremiumCalculationActivity.this);
                                builder.setTitle("Declaration!")
                                        .setMessage("You have not selected the Top-up cover.\n" + "It is just INR " + strMinTopPrem + " for " + strMinTopSI + " additional Cover.\n\n Are you sure you want it")
                                        .setPositiveButton("I Want",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        // Choosing to take the top-up finishes this
                                                        // activity, which returns the user to the previous
                                                        // screen to change the selection.
                                                        PremiumCalculationActivity.this.finish();
                                                    }
                                                })
                                        .setNegativeButton("No, Thanks",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        // Declining opens a second declaration dialog. Its
                                                        // positive button is labelled Cancel and only
                                                        // dismisses the dialog. Its negative button,
                                                        // labelled Ok, dismisses the dialog and confirms
                                                        // enrollment.
                                                        dialog.cancel();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(PremiumCalculationActivity.this);
                                                        builder.setTitle("Declaration!")
                                                                .setMessage("If you do not wish to go ahead with this selection, please click on CANCEL and make necessary changes.\n\nElse click on OK and complete your enrollment.\n\nI have read the Plan Features, Policy Terms & Conditions and Agree to the same.")
                                                                .setPositiveButton("Cancel",
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog,
                                                                                                int id) {
                                                                                dialog.cancel();
                                                                            }
                                                                        })
                                                                .setNegativeButton("Ok",
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int id) {
                                                                                dialog.cancel();
                                                                                confirmEnrollment();
                                                                            }
                                                                        });
                                                        AlertDialog alert = builder.create();
                                                        alert.show();

                                                    }
                                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                confirmEnrollment();
                            }
                        } else {
                            confirmEnrollment();
                        }
                    }
                } catch (Exception ex) {
                    FileLog.e(this.getClass().getName(), ex);
                }
            }
        });

    }

    /**
     * Set Data to Ui
     */
    private void setDataToUI() {

        try {

            // Custom messages are URL-decoded as UTF-8, rendered from HTML and appended below the
            // existing declaration text. Empty values and the literal "null" are skipped. A
            // decoding failure is caught here, so fillData below still runs.
            if (employeeDTO.getCustomMessages() != null) {
                try {
                    if (!employeeDTO.getCustomMessages().equals("") && !employeeDTO.getCustomMessages().equals("null")) {

                        txtDeclarationMsg.setText(txtDeclarationMsg.getText() + "\n\n" + Utilities.fromHtml(URLDecoder.decode(employeeDTO.getCustomMessages(), "UTF-8")));
                        // Trimming removes the leading blank lines left by the appended separator
                        // when the declaration text started out empty.
                        txtDeclarationMsg.setText(txtDeclarationMsg.getText().toString().trim());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Logs the four raw amounts before they are formatted, which makes display mismatches
            // traceable.
            Log.i("Basic", "setDataToUI: Basic : " + employeeDTO.getBasicPremium());
            Log.i("Topup", "setDataToUI: Topup : " + employeeDTO.getTopupPremium());
            Log.i("Total", "setDataToUI: Total : " + employeeDTO.getTotalPremium());
            Log.i("Addl", "setDataToUI: Addl : " + employeeDTO.getAdditionalPremium());

            fillData();
        } catch (Exception ex) {
            FileLog.e(this.getClass().getName(), ex);
        }
    }

    /**
     * Each amount is turned into a string by concatenation and then formatted by
     * Utilities.formateAmount. The additional premium goes into the to-pay field, whose heading
     * was chosen in initUI.
     */
    private void fillData() {

        txtBasicPrem.setText(Utilities.formateAmount(employeeDTO.getBasicPremium() + ""));
        txtTopUp.setText(Utilities.formateAmount(employeeDTO.getTopupPremium() + ""));
        txtTotalPrem.setText(Utilities.formateAmount(employeeDTO.getTotalPremium() + ""));
        txtPremiumToPay.setText(Utilities.formateAmount(employeeDTO.getAdditionalPremium() + ""));
    }

    /**
     * Call Confirm Enrollment Request
     */
    private void confirmEnrollment() {
        try {
            ConfirmEnrollmentRequest confirmEnrollmentRequest = new ConfirmEnrollmentRequest(PremiumCalculationActivity.this);
            confirmEnrollmentRequest.confirm();
            confirmEnrollmentRequest.setListener(new OnConfirmEnrollmentDone() {
                @Override
                public void OnConfirmEnrollmentDone(boolean isConfirmed) {
                    if (isConfirmed) {
                        if (Utilities.getPrefPaymentMode(PremiumCalculationActivity.this) == AppConstants.PAY_U_PAYMENT) {
                            Intent localIntent = new Intent(PremiumCalculationActivity.this, PaymentGateway.class);
                            startActivity(localIntent);
                        } else {

                            // The login token is stored as JSON under "tokenInfo". It is parsed
                            // back with Gson to get the access token for the dashboard request.
                            SharedPreferences mySharedPre = Utilities.getPreferences(PremiumCalculationActivity.this);
                            Gson gson = new Gson();
                            String json = mySharedPre.getString("tokenInfo", "");
                            TokenDTO dto = gson.fromJson(json, TokenDTO.class);
                            final DashboardDetailRequest dashboardDetailRequest = new DashboardDetailRequest(PremiumCalculationActivity.this);
                            dashboardDetailRequest.getDashboardDetails(dto.getAccess_token());
                            dashboardDetailRequest.setListner(new OnGetDashboardDetailsDone() {
                                @Override
                                public void OnGetDashboardDetailsDone(final ArrayList<MembersDTO> lstEnrollment, final HashMap<String, Integer> hashMapUserDetails, EmployeeDTO employeeDTO) {
                                    Log.i("Response:", lstEnrollment.size() + "");
                                    Intent intentInsuredMember = new Intent(PremiumCalculationActivity.this, DashboardTabActivity.class);
                                    // The refreshed member list and plan map are passed as extras,
                                    // with Index set to INSURED_MEMBER, for DashboardTabActivity
                                    // to read.
                                    intentInsuredMember.putExtra("ListMemberDTO", lstEnrollment);
                                    intentInsuredMember.putExtra("HashMapPlanMemebr", hashMapUserDetails);
                                    intentInsuredMember.putExtra("Index", AppConstants.INSURED_MEMBER);
                                    // Clearing the task and starting a new one makes the dashboard
                                    // the only activity in the task. Back navigation therefore
                                    // cannot return to this enrollment flow.
                                    intentInsuredMember.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intentInsuredMember);
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                                }

                                // A dashboard error is ignored, so the user stays on this screen
                                // with no message.
                                @Override
                                public void OnGetDashboardDetailsError(String error) {

                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception ex) {
            FileLog.e(this.getClass().getName(), ex);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Thank you for Granting Permission ", Toast.LENGTH_LONG).show();

                    DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(PremiumCalculationActivity.this);
                    downloadFileFromURL.execute(downloadUrl);

                } else {
                    //code for deny
                    Toast.makeText(this, "Permission Denied, We are able to download document!", Toast.LENGTH_LONG).show();

                }

                break;
        }
    }


    /**
     * Set by the terms callback so the permission result can restart the same download. It stays
     * empty until a URL has been received.
     */
    String downloadUrl = "";

}
