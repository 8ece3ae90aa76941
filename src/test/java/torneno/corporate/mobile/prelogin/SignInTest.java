/*
 * Tests the intro pager and the sign-in screen under Robolectric. fling sends a touch swipe and
 * page reads the displayed page while it asserts that exactly the matching indicator dot shows the
 * active drawable. The sign-in test checks field validation, refusal of a wrong password with no
 * token stored, and the stored session plus a cleared-task start of DashboardActivity after a
 * correct password.
 */
package torneno.corporate.mobile.prelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.postlogin.activities.DashboardActivity;
import torneno.corporate.mobile.prelogin.activities.OptionActivity;
import torneno.corporate.mobile.prelogin.activities.RetrievIdPasswordActivity;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;
import torneno.corporate.mobile.prelogin.activities.SignUpActivity;
import torneno.corporate.mobile.prelogin.activities.ViewFlipperSampleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /** A horizontal swipe across the screen, as the finger gives it. */
    private static void fling(Activity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        // The midway move makes the gesture travel between the down and the up events.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /** The page shown (0..2), checked against the dot marked active. */
    private static int page(Activity a) {
        ViewFlipper f = a.findViewById(R.id.view_flipper);
        int[] dots = {R.id.btnIndicator1, R.id.btnIndicator2, R.id.btnIndicator3};
        for (int i = 0; i < 3; i++) {
            // getCreatedFromResId tells which drawable resource the dot's image came from.
            int res = shadowOf(((ImageButton) a.findViewById(dots[i])).getDrawable()).getCreatedFromResId();
            assertEquals("dot " + (i + 1), i == f.getDisplayedChild() ? R.drawable.ic_pager_indicator_active : R.drawable.ic_pager_indicator_deactive, res);
        }
        return f.getDisplayedChild();
    }

    @Test
    public void introPagesByFlingAndDotsThenGetStartedOffersSignInAndSignUp() {
        ViewFlipperSampleActivity intro = Robolectric.buildActivity(ViewFlipperSampleActivity.class).setup().get();
        assertEquals(0, page(intro));
        fling(intro, 280, 40);
        assertEquals(1, page(intro));
        // From page 1, one fling reaches page 2, and the second leaves it at 2, so flinging past
        // the last page does not wrap to 0.
        fling(intro, 280, 40);
        fling(intro, 280, 40);
        assertEquals(2, page(intro));
        fling(intro, 40, 280);
        assertEquals(1, page(intro));
        // Tapping a dot jumps straight to its page.
        intro.findViewById(R.id.btnIndicator1).performClick();
        assertEquals(0, page(intro));
        intro.findViewById(R.id.btnIndicator3).performClick();
        assertEquals(2, page(intro));

        intro.findViewById(R.id.btnGetStarted).performClick();
        OptionActivity option = next(intro, OptionActivity.class);
        option.findViewById(R.id.btnOptionSignIn).performClick();
        next(option, SignInActivity.class);
        option.findViewById(R.id.btnOptionSignUp).performClick();
        next(option, SignUpActivity.class);
    }

    @Test
    public void signInChecksTheFieldsRefusesAWrongPasswordAndStoresTheSession() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        EditText id = signIn.findViewById(R.id.edtSignInMobEId), pass = signIn.findViewById(R.id.edtSignInPass);
        // An empty form marks both fields with an error at once.
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertNotNull(id.getError());
        assertNotNull(pass.getError());

        id.setText("ravi");
        pass.setText("Wrong@1");
        signIn.findViewById(R.id.btnSignIn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not Sign-in"));
        // A refused sign-in stores no token.
        assertNull(Utilities.getPrefTokenInfo(signIn));

        pass.setText("Ravi@123");
        signIn.findViewById(R.id.btnSignIn).performClick();
        // A one-element array lets the lambda keep the intent it read.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(signIn).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), started[0].getComponent().getClassName());
        // The dashboard must start with FLAG_ACTIVITY_CLEAR_TASK, which clears the task it starts
        // in.
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNotNull(Utilities.getPrefTokenInfo(signIn));
        // The session is both the stored token and the isLoggedIn preference.
        assertTrue(Utilities.getPreferences(signIn).getBoolean("isLoggedIn", false));

        signIn.findViewById(R.id.txtSignInRetrieveIdPass).performClick();
        next(signIn, RetrievIdPasswordActivity.class);
        signIn.findViewById(R.id.txtSignInSignUp).performClick();
        next(signIn, SignUpActivity.class);
    }
}
