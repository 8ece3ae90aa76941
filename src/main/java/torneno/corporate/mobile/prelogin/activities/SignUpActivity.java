/*
 * Collects an employee number and date of birth and submits them to look up the employee. A
 * Material date picker fills the DOB field as dd/MM/yyyy. It first opens at today's day and month
 * twenty years back, and afterwards at the last picked date. On submit the slashes are removed and
 * the digits are sent with the employee number; an entry containing "@" may be sent without a DOB.
 */
package torneno.corporate.mobile.prelogin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.DecimalFormat;
import java.util.Calendar;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.MaterialDatePicker.DatePickerDialog;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.postData.SignUpRequest;

public class SignUpActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    static final int DATE_PICKER_ID = 1111;
    private TextView txtSignUpLogin;
    private Button btnSignUp;

    private EditText edtSignUpEmpNo;
    private EditText edtSigUpDOB1;
    private ImageView btnSignUpCalendar;
    private int year;
    private int month;
    private int day;
    FrameLayout layoutDOB;
    /**
     * Zero in all three means no date has been picked yet. selectedMonth keeps the picker's
     * zero-based month.
     */
    int selectedYear, selectedMonth, selectedDay;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initUI();
        setData();
        setUIListeners();
    }

    private void initUI() {
        txtSignUpLogin = (TextView) findViewById(R.id.txtSignUpLogin);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);

        edtSignUpEmpNo = (EditText) findViewById(R.id.edtSigUpEmpNo);
        edtSigUpDOB1 = (EditText) findViewById(R.id.edtSigUpDOB1);

        btnSignUpCalendar = (ImageView) findViewById(R.id.btnSignUpCalendar);
        layoutDOB = (FrameLayout)findViewById(R.id.layoutDOB);

    }

    private void setData() {
        // Get current date by calender
        final Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        // The default picker year is twenty years before the current one but never below 1900; any
        // current year under 1920 clamps to 1900.
        if(year-20 >= 1900){
            year= year-20;
        }else {
            year = 1900;
        }
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    private void setUIListeners() {

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (edtSignUpEmpNo.getText().toString().equals("") || edtSignUpEmpNo.getText().toString().length() == 0) {
                        edtSignUpEmpNo.setError("Employee Number is required!");
                    }

                    // The DOB is required only when the entry has no "@"; otherwise a non-empty
                    // entry is submitted. A blank entry with a filled DOB sends nothing and leaves
                    // only the error set above.
                    if (!edtSignUpEmpNo.getText().toString().contains("@") && (edtSigUpDOB1.getText().toString().equals("") || edtSigUpDOB1.getText().toString().length() == 0)) {
                        edtSigUpDOB1.setError("DOB is required!");
                    } else if (edtSignUpEmpNo.getText().toString().length() > 0) {

                        // Fixed value sent when the DOB field is empty, which on this path only
                        // happens for an entry containing "@".
                        String dob = "01010001";
                        if (!edtSigUpDOB1.getText().toString().equals("") || edtSigUpDOB1.getText().toString().length() > 0) {
                            // Removes the slashes from the picked text, turning dd/MM/yyyy into
                            // eight digits ddMMyyyy.
                            dob = edtSigUpDOB1.getText().toString().replaceAll("/", "");
                        }

                        signUp(edtSignUpEmpNo.getText().toString(), dob);
                    }
                } catch (Exception e) {
                    FileLog.e(this.getClass().getName(),e);
                }
            }
        });

        btnSignUpCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any "DOB is required!" error before the picker opens.
                edtSigUpDOB1.setError(null);
                showMaterialCalender();
            }
        });

        edtSigUpDOB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSigUpDOB1.setError(null);
                showMaterialCalender();
            }
        });


        txtSignUpLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intLogin = new Intent(SignUpActivity.this, SignInActivity.class);
                startActivity(intLogin);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves as on sign-in: this screen finishes and the option screen is brought
        // forward with CLEAR_TOP.
        super.onBackPressed();
        Intent optionIntent = new Intent(this, OptionActivity.class);
        optionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(optionIntent);
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    private void signUp(String empNo, String dob) {

        SignUpRequest signUpInfo = new SignUpRequest(SignUpActivity.this);
        signUpInfo.setEmpNo(empNo);
        signUpInfo.setEmpDOB(dob);
        // Any result handling or navigation happens inside SignUpRequest; this screen does nothing
        // after the call.
        signUpInfo.findEmployee();
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // Formatting to two digits and parsing back leaves the number unchanged, so selectedDay
        // and selectedMonth hold the raw day and the zero-based month.
        selectedDay = Integer.parseInt(new DecimalFormat("00").format(day));
        selectedMonth = Integer.parseInt(new DecimalFormat("00").format(month));
        selectedYear = year;
        // The displayed month is the picker's month plus one; for example, day 5, month 0 and year
        // Y give "05/01/Y".
        edtSigUpDOB1.setText(new StringBuilder().append(new DecimalFormat("00").format(day)).append("/").append(new DecimalFormat("00").format(month + 1)).append("/").append(year));
    }

    public void showMaterialCalender() {
        DatePickerDialog pickerDialog = null;
        // A picked day is never 0, so after any pick this test fails and the picker reopens at the
        // last chosen date.
        if(selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            pickerDialog = DatePickerDialog.newInstance(this,
                    year, // Initial year selection
                    month, // Initial month selection
                    day // Inital day selection
            );
        }else {
            pickerDialog = DatePickerDialog.newInstance(this,
                    selectedYear, // Initial year selection
                    selectedMonth, // Initial month selection
                    selectedDay // Inital day selection
            );
        }

        // The year list is shown first because the starting year is twenty years back.
        pickerDialog.showYearPickerFirst(true);
        pickerDialog.vibrate(true);

        pickerDialog.setAccentColor(getResources().getColor(R.color.mediOrange));
        pickerDialog.setTitle("DatePicker Title");
        pickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }
}
