/*
 * Tests the sign-up screen under Robolectric. An employee number and a birth date from the date
 * picker find the employee, whose name appears on ProfileUpdateActivity, where a password is set
 * before sign-in opens. pickDate drives the picker dialog found by its fragment tag. The refusal
 * test checks the field errors, that a birth date without a number sends no lookup, that a wrong
 * date gets a toast, and that an e-mail is looked up without any date.
 */
package torneno.corporate.mobile.prelogin;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.MaterialDatePicker.DatePickerDialog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.activities.EnrollmentActivity;
import torneno.corporate.mobile.prelogin.activities.ProfileUpdateActivity;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;
import torneno.corporate.mobile.prelogin.activities.SignUpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {

    @Test
    public void signUpFindsTheEmployeeRegistersAndTheNewPasswordSignsIn() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.edtSigUpEmpNo)).setText("E1005");
        // The month is zero-based, so 7 becomes August and the field shows "15/08/1985".
        pickDate(signUp, 1985, 7, 15);
        assertEquals("15/08/1985", ((EditText) signUp.findViewById(R.id.edtSigUpDOB1)).getText().toString());

        signUp.findViewById(R.id.btnSignUp).performClick();
        ProfileUpdateActivity profile = next(signUp, ProfileUpdateActivity.class);
        // The looked-up employee's name must appear somewhere on the profile screen.
        assertTrue(texts(profile.getWindow().getDecorView()).contains("Sunil Rao"));
        ((EditText) profile.findViewById(R.id.edtProfilePass)).setText("Sunil@123");
        ((EditText) profile.findViewById(R.id.edtProfileConfirmPass)).setText("Sunil@123");
        profile.findViewById(R.id.btnProfileSubmit).performClick();
        next(profile, SignInActivity.class);

        // not enrolled yet, in the enrollment period: sign-in opens enrollment
        assertTrue(signInAs("E1005", "Sunil@123") instanceof EnrollmentActivity);
        assertNotNull(Utilities.getPrefTokenInfo(profile));
    }

    /** The date of birth from the picker: the year list first, then the day, then OK. */
    private static void pickDate(SignUpActivity signUp, int year, int month, int day) {
        signUp.findViewById(R.id.btnSignUpCalendar).performClick();
        settle(100);
        View root = ((DatePickerDialog) signUp.getSupportFragmentManager().findFragmentByTag("Datepickerdialog")).getView();
        // The year list starts at 1900, so the position is year - 1900: 1985 is item 85.
        all(root, ListView.class).get(0).performItemClick(null, year - 1900, year - 1900);
        all(root, DatePicker.class).get(0).updateDate(year, month, day);
        // The dialog's OK button is found by its tag.
        root.findViewWithTag("OK").performClick();
        settle(100);
    }

    @Test
    public void signUpNeedsTheNumberAndBirthDateUnlessAnEmailIsGiven() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        EditText no = signUp.findViewById(R.id.edtSigUpEmpNo), dob = signUp.findViewById(R.id.edtSigUpDOB1);
        signUp.findViewById(R.id.btnSignUp).performClick();
        assertNotNull(no.getError());
        assertNotNull(dob.getError());
        // A birth date with no employee number: after a full second no toast has appeared, so no
        // lookup was made.
        pickDate(signUp, 1990, 0, 1); // a birth date but still no number: nothing is looked up
        signUp.findViewById(R.id.btnSignUp).performClick();
        settle(1000);
        assertNull(ShadowToast.getTextOfLatestToast());

        no.setText("E1005");
        pickDate(signUp, 1990, 0, 1);
        signUp.findViewById(R.id.btnSignUp).performClick();
        // E1005 with the birth date 1990-01-01 does not match, so the employee is refused and no
        // screen opens.
        waitFor(() -> "No employee found with this employee number and date of birth.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // an e-mail needs no date of birth
        Activity fresh = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) fresh.findViewById(R.id.edtSigUpEmpNo)).setText("sunil.rao@acme.example");
        fresh.findViewById(R.id.btnSignUp).performClick();
        ProfileUpdateActivity profile = next(fresh, ProfileUpdateActivity.class);
        // The e-mail resolves to the employee E1005, whose number appears on the profile screen.
        assertTrue(texts(profile.getWindow().getDecorView()).contains("E1005"));
    }
}
