package torneno.corporate.mobile.prelogin.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Arrays;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmpRegisterData;
import torneno.corporate.mobile.common.listeners.OnGetProfileRequestDoneListener;
import torneno.corporate.mobile.common.listeners.OnProfileUpdateDoneListener;
import torneno.corporate.mobile.common.postData.GetProfileDetailRequest;
import torneno.corporate.mobile.common.postData.ProfileUpdateRequest;
import torneno.corporate.mobile.postlogin.activities.GenerateOTPActivity;
import torneno.corporate.mobile.prelogin.adapters.CountryAdapter;
import torneno.corporate.mobile.prelogin.adapters.NothingSelectedSpinnerAdapter;
import torneno.corporate.mobile.prelogin.entities.Country;

/**
 * Shows the stored EmpRegisterData. Full name, employee number and date of birth are read-only;
 * country code, mobile, email, marital status and password are filled in here.
 * Reached after sign-up (no token stored), it completes the registration and opens the sign-in
 * screen. Reached signed in (through GetProfileDetailRequest with redirect), it updates the
 * profile; a changed mobile number is first confirmed by OTP through GenerateOTPActivity, and
 * after the update the stored profile is fetched again and shown.
 */
public class ProfileUpdateActivity extends AppCompatActivity {

    /**
     * Request code for GenerateOTPActivity, which returns RESULT_OK with "EditProfile" = "1" once
     * the OTP sent to the new number is confirmed.
     */
    static final int REQUEST_VERIFY_MOBILE = 101;
    static final String DEFAULT_COUNTRY_CODE = "91";

    private TextView txtProfileTitle, txtProfileFullName, txtProfileEmpNo, txtProfileDOB;
    private AutoCompleteTextView autoProfileCountryCode;
    private EditText edtProfileMobNo, edtProfileEmail, edtProfilePass, edtProfileConfirmPass;
    private Spinner spnProfileMaritalStatus;
    private Button btnProfileSubmit;

    /**
     * true when a token is stored, i.e. the signed-in user edits the profile.
     */
    private boolean isEdit = false;
    private String strCountryCode = "";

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        isEdit = Utilities.getPrefTokenInfo(this) != null;
        initUI();
        setFonts();
        setData();
        setUIListeners();
    }

    private void initUI() {
        txtProfileTitle = (TextView) findViewById(R.id.txtProfileTitle);
        txtProfileFullName = (TextView) findViewById(R.id.txtProfileFullName);
        txtProfileEmpNo = (TextView) findViewById(R.id.txtProfileEmpNo);
        txtProfileDOB = (TextView) findViewById(R.id.txtProfileDOB);
        autoProfileCountryCode = (AutoCompleteTextView) findViewById(R.id.autoProfileCountryCode);
        edtProfileMobNo = (EditText) findViewById(R.id.edtProfileMobNo);
        edtProfileEmail = (EditText) findViewById(R.id.edtProfileEmail);
        spnProfileMaritalStatus = (Spinner) findViewById(R.id.spnProfileMaritalStatus);
        edtProfilePass = (EditText) findViewById(R.id.edtProfilePass);
        edtProfileConfirmPass = (EditText) findViewById(R.id.edtProfileConfirmPass);
        btnProfileSubmit = (Button) findViewById(R.id.btnProfileSubmit);
    }

    private void setFonts() {
        edtProfilePass.setTypeface(Typeface.DEFAULT);
        edtProfilePass.setTransformationMethod(new PasswordTransformationMethod());
        edtProfileConfirmPass.setTypeface(Typeface.DEFAULT);
        edtProfileConfirmPass.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void setData() {
        try {
            if (isEdit) {
                txtProfileTitle.setText(R.string.screens_profile_title_edit);
                btnProfileSubmit.setText(R.string.screens_profile_update);
                edtProfilePass.setHint(R.string.screens_profile_new_password_hint);
            } else {
                txtProfileTitle.setText(R.string.screens_profile_title_register);
                btnProfileSubmit.setText(R.string.screens_profile_register);
            }
            autoProfileCountryCode.setThreshold(1);
            ArrayList<Country> countryList = Utilities.getCountryList(this);
            autoProfileCountryCode.setAdapter(new CountryAdapter(this, R.layout.item_country_label, countryList));
            showProfile(Utilities.getPrefEmpRegisterInfo(this));
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    /**
     * Puts the stored values into the form. The password fields are left empty.
     */
    private void showProfile(EmpRegisterData empRegisterData) {
        if (empRegisterData == null) {
            return;
        }
        txtProfileFullName.setText(Utilities.getString(empRegisterData.getFullName()));
        txtProfileEmpNo.setText(Utilities.getString(empRegisterData.getEmployeeNumber()));
        txtProfileDOB.setText(Utilities.getString(empRegisterData.getDateOfBirth()));
        strCountryCode = Utilities.getString(empRegisterData.getCountryCode());
        if (strCountryCode.length() == 0) {
            strCountryCode = DEFAULT_COUNTRY_CODE;
        }
        // false: setting the text must not open the suggestion list.
        autoProfileCountryCode.setText(strCountryCode, false);
        edtProfileMobNo.setText(Utilities.getString(empRegisterData.getMobileNo()));
        edtProfileEmail.setText(Utilities.getString(empRegisterData.getEmail()));
        setMaritalStatusList(Utilities.getString(empRegisterData.getMaritalStatus()));
        edtProfilePass.setText("");
        edtProfileConfirmPass.setText("");
    }

    /**
     * Fills the marital-status spinner with a hint row first. A stored status that is not in the
     * list is added to it, so it can be shown as selected.
     */
    private void setMaritalStatusList(String selectedStatus) {
        ArrayList<String> lstStatus = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.screens_marital_status)));
        if (selectedStatus.length() > 0 && !lstStatus.contains(selectedStatus)) {
            lstStatus.add(selectedStatus);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lstStatus);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnProfileMaritalStatus.setAdapter(new NothingSelectedSpinnerAdapter(
                adapter, R.layout.item_profile_marital_status_hint, this));
        // Row 0 of the wrapper is the hint, so list index i is row i + 1.
        spnProfileMaritalStatus.setSelection(lstStatus.indexOf(selectedStatus) + 1);
    }

    private void setUIListeners() {
        autoProfileCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoProfileCountryCode.setError(null);
                Country country = (Country) parent.getItemAtPosition(position);
                strCountryCode = country.getCode();
            }
        });

        btnProfileSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!isFormValid()) {
                        return;
                    }
                    EmpRegisterData storedData = Utilities.getPrefEmpRegisterInfo(ProfileUpdateActivity.this);
                    String storedMobNo = storedData == null ? "" : Utilities.getString(storedData.getMobileNo()).trim();
                    if (isEdit && !storedMobNo.equals(edtProfileMobNo.getText().toString().trim())) {
                        // A new mobile number is used only after its OTP is confirmed; the update
                        // is sent from onActivityResult.
                        Utilities.ShowMessage(ProfileUpdateActivity.this, "Please verify your new mobile number.", Utilities.MESSAGE_TYPE.INFO);
                        Intent intentOTP = new Intent(ProfileUpdateActivity.this, GenerateOTPActivity.class);
                        startActivityForResult(intentOTP, REQUEST_VERIFY_MOBILE);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        updateProfile();
                    }
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }
            }
        });
    }

    /**
     * Checks the editable fields in screen order and flags only the first problem. The password
     * is required for a registration; in edit mode an empty password keeps the stored one.
     */
    private boolean isFormValid() {
        if (autoProfileCountryCode.getText().toString().trim().length() == 0) {
            autoProfileCountryCode.setError("Country Code is required");
            return false;
        }
        if (edtProfileMobNo.getText().toString().trim().length() == 0) {
            edtProfileMobNo.setError("Mobile No is required");
            return false;
        }
        if (edtProfileEmail.getText().toString().trim().length() == 0) {
            edtProfileEmail.setError("E-mail ID is required");
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(edtProfileEmail.getText().toString().trim()).matches()) {
            edtProfileEmail.setError("Please enter a valid E-mail ID");
            return false;
        }
        if (spnProfileMaritalStatus.getSelectedItem() == null) {
            Utilities.ShowMessage(this, "Please select Marital Status", Utilities.MESSAGE_TYPE.ERROR);
            return false;
        }
        boolean isPassEntered = edtProfilePass.getText().length() > 0 || edtProfileConfirmPass.getText().length() > 0;
        if (!isEdit || isPassEntered) {
            if (edtProfilePass.getText().length() == 0) {
                edtProfilePass.setError("Password is required");
                return false;
            }
            if (edtProfileConfirmPass.getText().length() == 0) {
                edtProfileConfirmPass.setError("Confirm Password is required");
                return false;
            }
            if (!edtProfilePass.getText().toString().equals(edtProfileConfirmPass.getText().toString())) {
                edtProfileConfirmPass.setError("Password and Confirm Password are not same.");
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the form into the stored EmpRegisterData and sends it: a registration when signed
     * out, a profile update when signed in. ProfileUpdateRequest posts every field, so none may be
     * null.
     */
    private void updateProfile() {
        try {
            EmpRegisterData empRegisterData = Utilities.getPrefEmpRegisterInfo(this);
            if (empRegisterData == null) {
                empRegisterData = new EmpRegisterData();
            }
            // A code typed by hand is used when none was picked from the suggestions, or when the
            // text was changed after picking one.
            String typedCode = autoProfileCountryCode.getText().toString().trim();
            if (!typedCode.equals(strCountryCode)) {
                strCountryCode = typedCode.replace("+", "");
            }
            empRegisterData.setFullName(Utilities.getString(empRegisterData.getFullName()));
            empRegisterData.setEmployeeNumber(Utilities.getString(empRegisterData.getEmployeeNumber()));
            empRegisterData.setDateOfBirth(Utilities.getString(empRegisterData.getDateOfBirth()));
            empRegisterData.setCountryCode(strCountryCode);
            empRegisterData.setMobileNo(edtProfileMobNo.getText().toString().trim());
            empRegisterData.setEmail(edtProfileEmail.getText().toString().trim());
            empRegisterData.setMaritalStatus(spnProfileMaritalStatus.getSelectedItem().toString());
            if (edtProfilePass.getText().length() > 0) {
                empRegisterData.setPassword(edtProfilePass.getText().toString());
            } else {
                empRegisterData.setPassword(Utilities.getString(empRegisterData.getPassword()));
            }

            ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest(ProfileUpdateActivity.this, isEdit);
            profileUpdateRequest.updateProfile(empRegisterData);
            profileUpdateRequest.setProfileUpdateDoneListener(new OnProfileUpdateDoneListener() {
                @Override
                public void OnProfileUpdateDoneListener() {
                    if (isEdit) {
                        refreshProfile();
                    } else {
                        // Registered: the user signs in with the new password.
                        Intent inteSignIn = new Intent(ProfileUpdateActivity.this, SignInActivity.class);
                        inteSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(inteSignIn);
                        finish();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    /**
     * Fetches the profile again, so the stored EmpRegisterData holds what the server now has, and
     * shows it. The profile service does not return the country code, so the one just sent is
     * kept.
     */
    private void refreshProfile() {
        final String sentCountryCode = strCountryCode;
        GetProfileDetailRequest profileDetailRequest = new GetProfileDetailRequest(ProfileUpdateActivity.this, false);
        profileDetailRequest.getRegisterProfile();
        profileDetailRequest.setListener(new OnGetProfileRequestDoneListener() {
            @Override
            public void onGetProfileRequestDone() {
                try {
                    EmpRegisterData freshData = Utilities.getPrefEmpRegisterInfo(ProfileUpdateActivity.this);
                    if (freshData != null && Utilities.getString(freshData.getCountryCode()).length() == 0) {
                        freshData.setCountryCode(sentCountryCode);
                        Utilities.setPrefEmpRegisterInfo(ProfileUpdateActivity.this, freshData);
                    }
                    showProfile(freshData);
                } catch (Exception e) {
                    FileLog.e(getClass().getName(), e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY_MOBILE) {
            if (resultCode == RESULT_OK && data != null && "1".equals(data.getStringExtra("EditProfile"))) {
                updateProfile();
            } else {
                Utilities.ShowMessage(this, "Mobile number is not verified. Profile is not updated.", Utilities.MESSAGE_TYPE.ERROR);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }
}
