/*
 * Exercises the wellness tab: the upcoming and past event lists, an event's details with map,
 * description toggle, like, share and registration, and a past event's photo gallery and
 * slideshow. It also covers a client with no events, a portal that cannot be reached and a Retry
 * that fetches again, partial poster loads, a redraw after invalidation, and answers arriving
 * after the tab is gone. The helpers other than openWellness read the shared tabs field, so
 * openWellness or a direct launch must assign it before any of them is called.
 */
package torneno.corporate.mobile.postlogin.wellness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.ShineSparkEffect.ShineButton;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;
import torneno.corporate.mobile.postlogin.adapters.AdapterWellnessPastEventsList;
import torneno.corporate.mobile.postlogin.adapters.AdapterWellnessUpcomingEventsList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 6 of the dashboard: wellness events, their details, and the photo gallery of past ones. */
public class WellnessTest extends AppTestBase {

    /**
     * The tab activity under test, assigned by openWellness or a direct launch and read by the
     * other helpers.
     */
    private DashboardTabActivity tabs;

    private void openWellness(Activity dash) {
        dash.findViewById(R.id.layoutWellness).performClick();
        tabs = next(dash, DashboardTabActivity.class);
    }

    /** The events list of one wellness page, once its events have arrived. */
    private ListView list(Class<?> adapter) {
        // A one-element array lets the lambda store what it finds; if several lists match, the
        // last one scanned wins.
        ListView[] found = new ListView[1];
        // Lists are recognised by adapter class, as both pages live in one window and their events
        // arrive asynchronously.
        waitFor(() -> {
            for (ListView l : all(tabs.getWindow().getDecorView(), ListView.class))
                if (adapter.isInstance(l.getAdapter())) found[0] = l;
            return found[0] != null;
        });
        return found[0];
    }

    private TextView tv(int id) {
        return tabs.findViewById(id);
    }

    private void openEvent(Class<?> adapter, int position, int shownId) {
        ListView l = list(adapter);
        // getChildAt counts drawn rows, so position doubles as the adapter position only while the
        // list's first row is on screen.
        l.performItemClick(l.getChildAt(position), position, 0);
        // The target screen is taken as open once the given view exists and is shown.
        waitFor(() -> tabs.findViewById(shownId) != null && tabs.findViewById(shownId).isShown());
    }

    private ShineButton like() {
        return tabs.findViewById(R.id.imgHeaderEventLike);
    }

    @Test
    public void eventsDetailsAndGallery() {
        openWellness(signInAs("ravi", "Ravi@123"));
        ListView upcoming = list(AdapterWellnessUpcomingEventsList.class);
        View row = upcoming.getChildAt(0);
        assertEquals("Annual Health Check-up Camp", text(row, R.id.tvWellnessEventTitle));
        assertEquals("Free full-body check-up for employees and families.", text(row, R.id.tvWellnessEventDescription).trim());
        String date = text(row, R.id.tvWellnessEventDate);
        // Only the date's shape is checked; the value is kept to compare with the details screen.
        assertTrue(date.matches("\\d\\d-\\d\\d-\\d{4}"));
        // A non-null controller shows the poster view was given an image to load.
        assertNotNull(((SimpleDraweeView) row.findViewById(R.id.imgEventPoster_fresco)).getController());
        // The adapter holds two events whether or not both rows are drawn.
        assertEquals(2, upcoming.getAdapter().getCount());

        openEvent(AdapterWellnessUpcomingEventsList.class, 0, R.id.tvWellnessEventDetailsTitle);
        // The window's decor view is reused for the detail and gallery lookups further on.
        View d = tabs.getWindow().getDecorView();
        assertEquals("Annual Health Check-up Camp", text(d, R.id.tvWellnessEventDetailsTitle));
        assertEquals("Acme Industries, Andheri East, Mumbai", text(d, R.id.tvWellnessEventLocation));
        assertEquals("09:00 AM", text(d, R.id.tvEventFromTime));
        assertEquals("05:00 PM", text(d, R.id.tvEventToTime));
        assertEquals(date, text(d, R.id.tvEventFromDate));
        assertFalse(tv(R.id.tvEventToDate).isShown()); // a one-day event
        // the map: MapView gets its lifecycle; without Play services it shows the notice instead of drawing
        assertTrue(texts(tabs.findViewById(R.id.mapView)).toString().contains("Google Play services"));
        assertTrue(tabs.findViewById(R.id.mapView) instanceof MapView);

        // the description opens and closes
        assertFalse(tv(R.id.tvEventDescription).isShown());
        // The heading toggles the description; each visibility change is awaited rather than read
        // at once.
        tabs.findViewById(R.id.layoutDescriptionHeading).performClick();
        waitFor(() -> tv(R.id.tvEventDescription).isShown());
        assertTrue(tv(R.id.tvEventDescription).getText().toString().contains("Free full-body check-up"));
        tabs.findViewById(R.id.layoutDescriptionHeading).performClick();
        waitFor(() -> !tv(R.id.tvEventDescription).isShown());

        // like: kept by the portal, shown liked when the event is opened again; then unlike
        assertFalse(like().isChecked());
        like().performClick(); // requests run in turn: the like is sent before the event is fetched again
        tabs.findViewById(R.id.imgHeaderBack).performClick();
        openEvent(AdapterWellnessUpcomingEventsList.class, 0, R.id.tvWellnessEventDetailsTitle);
        assertTrue(like().isChecked());
        like().performClick();
        // The unlike is awaited rather than read at once.
        waitFor(() -> !like().isChecked());

        // share through the bottom sheet, with an app that takes text
        ResolveInfo mail = new ResolveInfo();
        // A fake activity answering ACTION_SEND with text/plain makes it the only app the share
        // sheet can offer, labelled Mail.
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = mail.activityInfo.name = "com.example.mail";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.nonLocalizedLabel = "Mail";
        shadowOf(tabs.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        tabs.findViewById(R.id.imgHeaderEventShare).performClick();
        // settle(200) lets the sheet appear before the latest dialog is read.
        settle(200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(Collections.singletonList("Mail"), texts(sheet.getWindow().getDecorView()));
        // The first AdapterView in the sheet is the app list; clicking its first row picks the
        // registered app.
        AdapterView<?> apps = all(sheet.getWindow().getDecorView(), AdapterView.class).get(0);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent shared = shadowOf(tabs).getNextStartedActivity();
        // The share intent goes to the chosen package, with the event title as subject and its
        // description in the text.
        assertEquals("com.example.mail", shared.getComponent().getPackageName());
        assertEquals("Annual Health Check-up Camp", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Free full-body check-up"));

        // registration is required and open
        assertTrue(tv(R.id.btnEventRegister).isShown());
        tabs.findViewById(R.id.btnEventRegister).performClick();
        // Registering raises an AlertDialog, answered with its neutral button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle(100);
        // Once registered, the register button is hidden and the not-required text becomes a
        // message starting See you on.
        assertFalse(tv(R.id.btnEventRegister).isShown());
        assertTrue(tv(R.id.tvWellnessRegNotRequired).getText().toString().startsWith("See you on "));

        // a past event opens its photo gallery; a photo opens the slideshow
        tabs.findViewById(R.id.imgHeaderBack).performClick();
        // A past event opens the gallery rather than the details screen, with the event title in
        // the header.
        openEvent(AdapterWellnessPastEventsList.class, 0, R.id.layoutRecyclerParentPastEvent);
        assertEquals("Blood Donation Drive", text(d, R.id.txtHeaderMenuTitle));
        RecyclerView grid = all(tabs.findViewById(R.id.layoutRecyclerParentPastEvent), RecyclerView.class).get(0);
        assertEquals(3, grid.getChildCount());
        View photo = grid.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, two pixels inside the second photo, are
        // dispatched to the grid, so the tap passes through the grid's touch handling rather than
        // a click on the child.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, photo.getLeft() + 2, photo.getTop() + 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, photo.getLeft() + 2, photo.getTop() + 2, 0));
        settle(200);
        Dialog slides = ShadowDialog.getLatestDialog();
        assertTrue(slides.isShowing());
        // The second of three photos, index 1, is shown as 2 of 3.
        assertEquals("2 of 3", text(slides.getWindow().getDecorView(), R.id.tvWellnessImageCount));
    }

    @Test
    public void noEventsRetryAndOtherEventKinds() {
        // a client with wellness on but no events: the no-event state on both pages, not clickable
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edtSignInMobEId)).setText("neha");
        ((EditText) signIn.findViewById(R.id.edtSignInPass)).setText("Neha@123");
        signIn.findViewById(R.id.btnSignIn).performClick();
        // Sign-in is taken as done once the initial details are stored in preferences.
        waitFor(() -> Utilities.getPrefInitialDetails(signIn) != null);
        // not enrolled yet, she stays on sign-in; the tab opens as DashboardActivity starts it
        tabs = (DashboardTabActivity) launch(new Intent(signIn, DashboardTabActivity.class).putExtra("Index", AppConstants.WELLNESS));
        // Both pages show their retry text, one each, when there are no events.
        waitFor(() -> retries().size() == 2);
        for (TextView r : retries()) {
            assertEquals("No Events", r.getText().toString());
            // With no events the text is not clickable, so nothing is fetched again.
            assertFalse(r.isClickable());
        }

        // the portal out of reach when the tab opens: Retry is offered; a tap fetches again
        Activity dash = signInAs("ravi", "Ravi@123");
        String base = ServiceAPI.URL_BASE;
        // Port 1 on the loopback address refuses connections, so the tab's requests fail; the real
        // base is saved first.
        ServiceAPI.URL_BASE = "http://127.0.0.1:1/api/";
        openWellness(dash);
        waitFor(() -> retries().size() == 2);
        assertEquals("Error Occurred!", ShadowToast.getTextOfLatestToast());
        // The base is restored before tapping Retry so the second fetch reaches the portal.
        ServiceAPI.URL_BASE = base;
        TextView retry = retries().get(0);
        assertEquals("Events could not be loaded. Tap to retry.", retry.getText().toString());
        assertTrue(retry.isClickable());
        // Only the first retry text is tapped; its refetch fills the upcoming list with both
        // events.
        retry.performClick();
        assertEquals(2, list(AdapterWellnessUpcomingEventsList.class).getAdapter().getCount());

        // an event over several days without registration
        openEvent(AdapterWellnessUpcomingEventsList.class, 1, R.id.tvWellnessEventDetailsTitle);
        assertEquals("Yoga Week", tv(R.id.tvWellnessEventDetailsTitle).getText().toString());
        // A second date is shown, and the register button gives way to the not-required text.
        assertTrue(tv(R.id.tvEventToDate).isShown());
        assertFalse(tv(R.id.btnEventRegister).isShown());
        assertTrue(tv(R.id.tvWellnessRegNotRequired).isShown());
    }

    @Test
    public void partialScansOfAPosterShowNoError() throws Exception {
        openWellness(signInAs("ravi", "Ravi@123"));
        // getControllerListener is not public, so it is fetched by reflection and made accessible.
        java.lang.reflect.Method listener = com.facebook.drawee.controller.AbstractDraweeController.class.getDeclaredMethod("getControllerListener");
        listener.setAccessible(true);
        // Toasts are counted before the partial scans so that any toast they raise shows as a
        // difference.
        int toasts = ShadowToast.shownToastCount();
        for (Class<?> page : new Class<?>[]{AdapterWellnessUpcomingEventsList.class, AdapterWellnessPastEventsList.class}) {
            // The first poster of each page is taken, and its controller's listener gets one
            // intermediate-image callback with the id poster and no image info.
            SimpleDraweeView poster = list(page).getChildAt(0).findViewById(R.id.imgEventPoster_fresco);
            // a progressive poster on a device: Fresco reports each partial scan while it loads
            ((com.facebook.drawee.controller.ControllerListener) listener.invoke(poster.getController())).onIntermediateImageSet("poster", null);
        }
        settle(100);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void pastEventsRedrawAfterTheirDataIsInvalidated() {
        openWellness(signInAs("ravi", "Ravi@123"));
        ListView past = list(AdapterWellnessPastEventsList.class);
        ((AdapterWellnessPastEventsList) past.getAdapter()).notifyDataSetInvalidated();
        ((AdapterWellnessPastEventsList) past.getAdapter()).notifyDataSetChanged();
        // After invalidating and then reporting a change, the rows must be drawn again with the
        // same first event.
        waitFor(() -> past.getChildCount() > 0);
        assertEquals("Blood Donation Drive", text(past.getChildAt(0), R.id.tvWellnessEventTitle));
    }

    @Test
    public void leavingBeforeTheEventsFail() throws Exception {
        // a slow network, and the portal out of reach: the answers come after the user has left
        Activity dash = signInAs("ravi", "Ravi@123");
        ServiceAPI.URL_BASE = "http://127.0.0.1:1/api/";
        List<Runnable> slow = new ArrayList<>();
        // AsyncTask work is collected into slow instead of being run, so no request runs while the
        // tab is open.
        ShadowPausedAsyncTask.overrideExecutor(slow::add);
        dash.findViewById(R.id.layoutWellness).performClick();
        // The tab activity is built from the intent the dashboard tile started.
        ActivityController<DashboardTabActivity> c = Robolectric.buildActivity(DashboardTabActivity.class,
                shadowOf(dash).getNextStartedActivity()).setup();
        // The user backs out and the activity is paused, stopped and destroyed before any request
        // has run.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // The executor override is reset before the collected tasks run.
        ShadowPausedAsyncTask.reset();
        for (Runnable r : slow) {
            Thread t = new Thread(r);
            t.start();
            // Each task runs on its own thread and is joined before the next starts, so the
            // failing requests complete one at a time.
            t.join();
        }
        settle(300); // the errors reach the pages that are gone, and nothing breaks
    }

    private List<TextView> retries() {
        List<TextView> r = all(tabs.getWindow().getDecorView(), TextView.class);
        // Only shown views with the tvRetry id are kept, one per page when both lists show their
        // state.
        r.removeIf(v -> v.getId() != R.id.tvRetry || !v.isShown());
        return r;
    }
}
