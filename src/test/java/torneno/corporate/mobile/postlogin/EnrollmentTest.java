/*
 * Walks enrollment from the dependant pages, through the added-members screen, to the premium
 * screen and its confirmation. The enrollment screen keeps dependant cards on flipper pages.
 * Submit starts the added-members screen for a result; that screen lists groups whose spinners
 * pick the sum insured and the top-up, and its premium button opens the premium screen. Confirming
 * leads to the dashboard tabs or to payment, depending on the user. The helpers find cards, fill
 * them through the real widgets, pick spinner entries and find group rows by scrolling, while
 * lastToAdded keeps the intent of the last submit so a result can be fed back by hand.
 */
package torneno.corporate.mobile.postlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.EmployeeGroupDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.postlogin.activities.AddedMemeberActivity;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;
import torneno.corporate.mobile.postlogin.activities.EnrollmentActivity;
import torneno.corporate.mobile.postlogin.activities.PaymentGateway;
import torneno.corporate.mobile.postlogin.activities.PremiumCalculationActivity;
import torneno.corporate.mobile.prelogin.activities.ProfileUpdateActivity;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;
import torneno.corporate.mobile.prelogin.activities.SignUpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Enrollment: dependants, sums insured and top-ups, premiums and confirmation. */
public class EnrollmentTest extends AppTestBase {

    /** The card of a relation (the n-th one of that relation) on the enrollment pages. */
    static View card(Activity en, String relation, int nth) {
        // Pages are searched in order and, on each page, cards in order, so nth counts matches
        // across all the pages.
        ViewFlipper flipper = en.findViewById(R.id.view_flipper_Enrollnemt);
        for (int i = 0; i < flipper.getChildCount(); i++) {
            ViewGroup pair = (ViewGroup) flipper.getChildAt(i);
            for (int j = 0; j < pair.getChildCount(); j++) {
                TextView name = pair.getChildAt(j).findViewById(R.id.txtDependantName2);
                // The post-decrement returns a match only when nth was zero: for nth 1, the first
                // Son card sees 1 and leaves nth at 0, and the second Son card is returned.
                if (name != null && name.getText().toString().equals(relation) && nth-- == 0) return pair.getChildAt(j);
            }
        }
        // Reaching this point means fewer than nth + 1 cards of that relation exist.
        throw new AssertionError("no card " + relation);
    }

    /** Ticks a card and types the member's names and date of birth (with the date picker). */
    static void fill(View card, String first, String last, int y, int m, int d) {
        // Ticking comes first: an unticked card keeps its name fields disabled, as the child-limit
        // tests show.
        card.findViewById(R.id.iViewDependant).performClick();
        ((EditText) card.findViewById(R.id.edtDependantFname)).setText(first);
        ((EditText) card.findViewById(R.id.edtDependantLname)).setText(last);
        // The date goes through the picker, so the field is formatted exactly as the screen
        // formats it.
        pickDate(card.findViewById(R.id.edtDependantDOB), y, m, d);
    }

    /** Taps a date field and sets the date in the picker it opens, as a user does. */
    static void pickDate(View field, int y, int m, int d) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Callers pass 1-based months and the picker counts from 0, so July arrives as 7 and is
        // set as 6.
        picker.updateDate(y, m - 1, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback, so the field holds the date before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the enrollment screen starts the added-members screen for a result. */
    static ShadowActivity.IntentForResult startedForResult(Activity a) {
        // Waits until the next activity started for a result is the added-members screen.
        waitFor(() -> {
            ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
            return r != null && r.intent.getComponent().getClassName().equals(AddedMemeberActivity.class.getName());
        });
        // The same start is drained from the plain started-activity queue as well, so a later
        // lookup of the next started activity does not return it again.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Chooses an entry of a spinner, as a user picks it from the drop-down. */
    static void choose(Spinner spinner, String entry) {
        // Entries are compared by toString, so the text must match the shown label exactly, commas
        // included.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(entry)) {
                spinner.setSelection(i);
                // The pause lets the selection listener run before the caller reads any results.
                settle(300);
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    /** The premium screen after pressing "premium calculation" on the added-members screen. */
    static PremiumCalculationActivity premiums(AddedMemeberActivity added) {
        added.findViewById(R.id.btnAddedMemberPremiumCal).performClick();
        // Waits for the premium screen that the button starts, then builds it.
        return next(added, PremiumCalculationActivity.class);
    }

    /** The group row on the added-members screen that shows {@code text}, scrolled to. */
    static View groupRow(AddedMemeberActivity added, String text) {
        ListView groups = added.findViewById(R.id.lstGroup);
        // The list has to show a row before its rows can be searched.
        waitFor(() -> groups.getChildCount() > 0);
        for (int i = 0; i < groups.getCount(); i++) {
            // Each position is scrolled to in turn because rowWith sees only laid-out rows; a
            // group far down the list is found only once it is on screen.
            groups.setSelection(i);
            settle(300);
            View row = DashboardTest.rowWith(groups, text);
            if (row != null) return row;
        }
        throw new AssertionError("no group of " + text);
    }

    /** Presses Submit; the client's cross-parental notice, when it comes, is read and accepted. */
    static AddedMemeberActivity submit(EnrollmentActivity en, boolean crossParental) {
        en.findViewById(R.id.btnEnrollmentSummery).performClick();
        if (crossParental) {
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(notice.isShowing());
            // The notice must name the cross-parental rule, and its positive button accepts it so
            // the submit can go on.
            assertTrue(shadowOf(notice).getMessage().toString().contains("Cross parental cover is not allowed"));
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowActivity.IntentForResult toAdded = startedForResult(en);
        // Kept so that a test can hand the added-members result back to the enrollment screen with
        // the same intent.
        lastToAdded = toAdded.intent;
        // The started intent is launched directly, because Robolectric records starts but does not
        // run them.
        return (AddedMemeberActivity) launch(toAdded.intent);
    }

    /**
     * Shared static state, overwritten by every submit and read only right after the submit that
     * set it.
     */
    static Intent lastToAdded;

    /** A new user up to the dashboard: Sunil (E1005) signs up by his e-mail and enrols alone, offline. */
    public static DashboardTabActivity newUserOnTheDashboard() {
        // Signing up with an e-mail address instead of an employee number leads to the profile
        // screen, where the password is set.
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.edtSigUpEmpNo)).setText("sunil.rao@acme.example");
        signUp.findViewById(R.id.btnSignUp).performClick();
        Activity profile = next(signUp, ProfileUpdateActivity.class);
        ((EditText) profile.findViewById(R.id.edtProfilePass)).setText("Sunil@123");
        ((EditText) profile.findViewById(R.id.edtProfileConfirmPass)).setText("Sunil@123");
        profile.findViewById(R.id.btnProfileSubmit).performClick();
        next(profile, SignInActivity.class);
        // The new user signs in with the employee number and the new password and lands on
        // enrollment. He submits with no dependants, so no cross-parental notice appears, and
        // confirms without a top-up.
        PremiumCalculationActivity prem = premiums(submit((EnrollmentActivity) signInAs("E1005", "Sunil@123"), false));
        confirmWithoutTopUp(prem);
        return next(prem, DashboardTabActivity.class);
    }

    /** Accepts the terms and confirms; no top-up chosen: the declaration offers it; "No, Thanks", then "Ok" to go ahead. */
    static void confirmWithoutTopUp(PremiumCalculationActivity prem) {
        prem.findViewById(R.id.checkboxTermAndCondi).performClick();
        prem.findViewById(R.id.btnConfirmEnroll).performClick();
        // Confirming without a top-up raises the Declaration dialog first.
        AlertDialog topUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Declaration!", shadowOf(topUp).getTitle().toString());
        topUp.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The second dialog appears only after the first is dismissed, so the wait compares
        // against the first dialog instance.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != topUp);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void notEnrolledUserEnrollsDependantsAndConfirmsOffline() throws Exception {
        EnrollmentActivity en = (EnrollmentActivity) signInAs("priya", "Priya@123");
        // card finds each relation on whichever page it sits, so the three fills can span pages.
        fill(card(en, "Husband", 0), "Rahul", "Sharma", 1988, 2, 10);
        fill(card(en, "Son", 0), "Aarav", "Sharma", 2016, 6, 1);
        fill(card(en, "Father", 0), "Vijay", "Sharma", 1960, 7, 15);
        // she backs out of the cross-parental notice; on the next submit it comes again
        en.findViewById(R.id.btnEnrollmentSummery).performClick();
        // Cancelling the notice keeps the user on the enrollment screen, and the next submit shows
        // it again.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        AddedMemeberActivity added = submit(en, true);
        // The spouse and child are in the same group as the employee, while the father has a group
        // of his own.
        View family = groupRow(added, "Husband");
        assertTrue(texts(family).containsAll(Arrays.asList("Self", "Husband", "Son")));

        // "edit details" on the father's group goes back to his card
        TabHost fatherTabs = groupRow(added, "Father").findViewById(R.id.TabHostMember);
        View father = fatherTabs.getCurrentView();
        // The name shows first and last name joined by two spaces, and the date of birth shows as
        // dd-MM-yyyy.
        assertEquals("Vijay  Sharma", text(father, R.id.txtInsMemberName));
        assertEquals("15-07-1960", text(father, R.id.txtInsMemberDOB));
        father.findViewById(R.id.txtAddedMemberEditDetails).performClick();
        // Edit details finishes the added-members screen with a result instead of starting
        // anything.
        assertTrue(added.isFinishing());
        // Robolectric does not deliver results by itself, so the result code and intent are passed
        // to the enrollment screen by hand, with the intent saved by submit.
        shadowOf(en).receiveResult(lastToAdded, shadowOf(added).getResultCode(), shadowOf(added).getResultIntent());
        ViewFlipper pages = en.findViewById(R.id.view_flipper_Enrollnemt);
        // The enrollment screen answers by showing the page that holds the father's card.
        View shown = pages.getChildAt(pages.getDisplayedChild());
        assertTrue(texts(shown).contains("Vijay"));
        // One page back holds the husband's card, so the father sits on a later page than the
        // husband.
        shown.findViewById(R.id.btnPrev).performClick();
        assertTrue(texts(pages.getChildAt(pages.getDisplayedChild())).contains("Husband"));
        ((EditText) card(en, "Father", 0).findViewById(R.id.edtDependantFname)).setText("Vijendra");
        added = submit(en, true);
        TabHost edited = groupRow(added, "Father").findViewById(R.id.TabHostMember);
        // The name changed on the card reaches the new added-members screen.
        assertEquals("Vijendra  Sharma", text(edited.getCurrentView(), R.id.txtInsMemberName));

        // sum insured 2,00,000 with a top-up of 1,00,000 for the family floater
        View row = groupRow(added, "Husband");
        // The spinners are set on the row of the husband's group, which holds the floater.
        choose(row.findViewById(R.id.spinnerSumIns), "2,00,000");
        choose(row.findViewById(R.id.spinnerTopUpIns), "1,00,000");
        PremiumCalculationActivity prem = premiums(added);
        // floater of three: 3,900 and 700 loaded by 70 %; the father at 1,00,000: 2,400;
        // plus 18 % tax; the employer pays 5,000
        assertEquals("Rs.10,655.40", text(prem, R.id.txtPremCalBasicPrem));
        // Top-up premium: 700 x 1.7 x 1.18 = 1,190 x 1.18 = 1,404.20; the two together give the
        // total of 12,059.60.
        assertEquals("Rs.1,404.20", text(prem, R.id.txtPremCalTopUpPrem));
        assertEquals("Rs.12,059.60", text(prem, R.id.txtPremCalTotalPrem));
        // The payable amount is the total less the employer's share: 12,059.60 - 5,000 = 7,059.60.
        assertEquals("Rs.7,059.60", text(prem, R.id.txtPremiumToPay));
        assertTrue(text(prem, R.id.txtDeclarationMsg).contains("true and complete"));

        prem.findViewById(R.id.txtTermsAndCondition).performClick();
        // Opening the terms asks for a permission first, and granting it lets the terms PDF be
        // downloaded and opened.
        waitFor(() -> shadowOf(prem).getLastRequestedPermission() != null);
        answer(prem, true);
        assertTrue(DashboardTest.openedDocument(prem).contains("TERMS AND CONDITIONS - Acme Industries Ltd"));

        // Confirming with the terms box unticked is refused with a dialog and starts nothing.
        prem.findViewById(R.id.btnConfirmEnroll).performClick();
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Accept Terms & Conditions", shadowOf(refusal).getMessage().toString());
        refusal.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(null, shadowOf(prem).getNextStartedActivity());

        prem.findViewById(R.id.checkboxTermAndCondi).performClick();
        // With a top-up chosen, confirming goes straight to the dashboard tabs, without the
        // declaration offer that confirmWithoutTopUp answers.
        prem.findViewById(R.id.btnConfirmEnroll).performClick();
        DashboardTabActivity dashboard = next(prem, DashboardTabActivity.class);
        // Index 0 is the insured-members tab.
        assertEquals(0, dashboard.getIntent().getIntExtra("Index", -1));
        ListView insured = DashboardTest.waitForList(dashboard);
        assertTrue(texts(insured.getChildAt(0)).containsAll(Arrays.asList(
                "Priya", "Husband", "Rahul", "Son", "Aarav", "2,00,000", "1,00,000")));
        assertEquals(2, insured.getAdapter().getCount()); // and the father's own group
    }

    @Test
    public void payUUserAddsAChildAndIsSentToPayment() {
        EnrollmentActivity en = (EnrollmentActivity) signInAs("amit", "Amit@123");
        View wife = card(en, "Wife", 0);
        // The wife comes prefilled from the portal; only her DOR date is picked.
        assertEquals("Kavita", text(wife, R.id.edtDependantFname));
        pickDate(wife.findViewById(R.id.edtDependantDOR), 2015, 5, 3);
        // the plan covers three children: a son is typed in, then a second son is added after him
        fill(card(en, "Son", 0), "Ishaan", "Verma", 2017, 1, 20);
        // Add dependant on the filled son's card adds a second son card after it.
        card(en, "Son", 0).findViewById(R.id.imgViewAddDependant).performClick();
        fill(card(en, "Son", 1), "Kabir", "Verma", 2019, 9, 5);
        // This user gets no cross-parental notice, so the added-members screen is started at once.
        en.findViewById(R.id.btnEnrollmentSummery).performClick();
        AddedMemeberActivity added = (AddedMemeberActivity) launch(startedForResult(en).intent);
        // individual cover: one group per member, Amit's first; the portal has both sons
        ListView groups = added.findViewById(R.id.lstGroup);
        List<String> names = new ArrayList<>();
        // Names are taken from the adapter's group objects rather than from views, so every group
        // counts whether or not it has been laid out.
        for (int i = 0; i < groups.getCount(); i++)
            for (MembersDTO m : ((EmployeeGroupDTO) groups.getAdapter().getItem(i)).getMembers()) names.add(m.getFirstName());
        assertEquals(Arrays.asList("Amit", "Ishaan", "Kabir", "Kavita"), names);
        assertTrue(texts(groupRow(added, "Self")).contains("2,00,000"));
        TabHost wifeTab = groupRow(added, "Wife").findViewById(R.id.TabHostMember);
        // The date picked in the DOR field shows on the DOM label as 03-05-2015, in dd-MM-yyyy.
        assertEquals("03-05-2015", text(wifeTab.getCurrentView(), R.id.txtInsMemberDOM));
        PremiumCalculationActivity prem = premiums(added);
        // 2 x 3,900 (2,00,000) + 2 x 2,400 (the sons at the first offer, 1,00,000) + 18 % tax,
        // less the employer's 3,000
        assertEquals("Rs.14,868.00", text(prem, R.id.txtPremCalTotalPrem));
        assertEquals("Rs.11,868.00", text(prem, R.id.txtPremiumToPay));
        // For this user the declaration path ends at the payment screen instead of the dashboard.
        confirmWithoutTopUp(prem);
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = shadowOf(prem).getNextStartedActivity()) != null);
        assertEquals(PaymentGateway.class.getName(), pay[0].getComponent().getClassName());
        // enrolled now: the insured members tab lists each member with his own cover
        ListView insured = DashboardTest.waitForList((Activity) launch(new Intent(en, DashboardTabActivity.class)));
        assertEquals(4, insured.getAdapter().getCount());
        assertTrue(texts(insured.getChildAt(0)).toString(), texts(insured.getChildAt(0)).containsAll(Arrays.asList("Self", "Amit", "Verma", "2,00,000")));
    }

    @Test
    public void enrollmentOpensFromTheAddDependantMenuAndFromTheInsuredTab() {
        DashboardActivity dash = (DashboardActivity) signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutInsuredMember).performClick();
        DashboardTabActivity tabs = next(dash, DashboardTabActivity.class);
        DashboardTest.waitForList(tabs);
        // The add-dependant menu item must be present and handled on the insured-members tab.
        assertTrue(shadowOf(tabs).clickMenuItem(R.id.menu_add_dependant));
        EnrollmentActivity en = next(tabs, EnrollmentActivity.class);
        // The menu passes its origin in callFrom, so the enrollment screen is told it was opened
        // from the menu.
        assertEquals(AppConstants.OPTION_MENU, en.getIntent().getStringExtra("callFrom"));
        assertEquals("Sunita", text(card(en, "Wife", 0), R.id.edtDependantFname));
        // Enrolled members come prefilled, and the wife's DOR field shows dd-MM-yyyy.
        assertEquals("20-11-2010", text(card(en, "Wife", 0), R.id.edtDependantDOR));
        assertEquals("Arjun", text(card(en, "Son", 0), R.id.edtDependantFname));
        assertEquals("Mohan", text(card(en, "Father", 0), R.id.edtDependantFname));
        // A relation with no enrolled member keeps its name field disabled until it is ticked.
        assertFalse(card(en, "Daughter", 0).findViewById(R.id.edtDependantFname).isEnabled());

        // not yet enrolled: the insured members tab leads to enrollment instead
        signInAs("priya", "Priya@123");
        // Opening the insured-members tab directly, for a user who is not yet enrolled, must lead
        // to enrollment.
        DashboardTabActivity priyaTabs = (DashboardTabActivity) launch(
                new Intent(en, DashboardTabActivity.class).putExtra("Index", 0));
        EnrollmentActivity priyaEn = next(priyaTabs, EnrollmentActivity.class);
        // isExit must be sent as false, because the default of true makes a missing extra fail.
        assertFalse(priyaEn.getIntent().getBooleanExtra("isExit", true));
        // This user's cards start empty.
        assertEquals("", text(card(priyaEn, "Husband", 0), R.id.edtDependantFname));
    }

    @Test
    public void aGroupWithNoOfferedSumInsuredStartsAtTheFirstOffer() {
        // the portal's group has no saved sum insured, or one that is no longer offered
        Intent toAdded = submit((EnrollmentActivity) signInAs("priya", "Priya@123"), false).getIntent();
        // The employee object carried by the intent is changed in place and sent again in a copy
        // of the intent.
        EmployeeDTO employee = (EmployeeDTO) toAdded.getSerializableExtra("EmployeeDTO");
        // Both null and a value outside the offered list are tried, and each must fall back to the
        // first offer.
        for (String saved : new String[]{null, "7,00,000"}) {
            employee.getGroups().get(0).setSelSI(saved);
            // A fresh copy of the intent is launched on each pass, so each pass gets a new
            // added-members screen.
            View row = groupRow((AddedMemeberActivity) launch(new Intent(toAdded).putExtra("EmployeeDTO", employee)), "Self");
            assertEquals("1,00,000", ((Spinner) row.findViewById(R.id.spinnerSumIns)).getSelectedItem());
            // The top-up starts at No Coverage in both cases.
            assertEquals("No Coverage", ((Spinner) row.findViewById(R.id.spinnerTopUpIns)).getSelectedItem());
        }
    }

    @Test
    public void anAddedChildIsShownOnItsPageUpToThePlanLimit() {
        EnrollmentActivity en = (EnrollmentActivity) signInAs("amit", "Amit@123");
        ViewFlipper pages = en.findViewById(R.id.view_flipper_Enrollnemt);
        // a ticked son is filled in before another is added
        View son = card(en, "Son", 0);
        // Adding a second son while the first is ticked but unnamed is refused with a toast asking
        // for his name.
        son.findViewById(R.id.iViewDependant).performClick();
        son.findViewById(R.id.imgViewAddDependant).performClick();
        assertEquals("Please enter First Name of Son", ShadowToast.getTextOfLatestToast());
        // Unticking the son removes that requirement, so the add that follows succeeds.
        son.findViewById(R.id.iViewDependant).performClick();
        card(en, "Son", 0).findViewById(R.id.imgViewAddDependant).performClick();
        // the new son goes on the last page, [Son, Daughter], and that page is shown
        assertEquals(2, pages.getChildCount());
        View shown = pages.getChildAt(pages.getDisplayedChild());
        assertTrue(texts(shown).toString(), texts(shown).containsAll(Arrays.asList("Son", "Daughter")));
        shown.findViewById(R.id.btnPrev).performClick();
        // One page back is the page holding the wife's card.
        assertTrue(texts(pages.getChildAt(pages.getDisplayedChild())).contains("Wife"));
        // the plan covers three children
        card(en, "Son", 1).findViewById(R.id.imgViewAddDependant).performClick();
        assertEquals("Reached Maximum Children Limit... ", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pages.getChildCount());
    }

    @Test
    public void childrenAreTickedUpToThePlanLimit() {
        EnrollmentActivity en = (EnrollmentActivity) signInAs("priya", "Priya@123"); // her plan covers one child
        View son = card(en, "Son", 0), daughter = card(en, "Daughter", 0);
        // This user's plan covers one child: once the son is ticked, ticking the daughter is
        // refused with a toast and her fields stay disabled.
        son.findViewById(R.id.iViewDependant).performClick();
        daughter.findViewById(R.id.iViewDependant).performClick();
        assertEquals("Reached Maximum Children Limit... ", ShadowToast.getTextOfLatestToast());
        assertFalse(daughter.findViewById(R.id.edtDependantFname).isEnabled());
        // with the son unticked, the daughter can be chosen instead
        son.findViewById(R.id.iViewDependant).performClick();
        daughter.findViewById(R.id.iViewDependant).performClick();
        assertTrue(daughter.findViewById(R.id.edtDependantFname).isEnabled());
    }
}
