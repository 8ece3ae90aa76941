package torneno.corporate.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;
import torneno.portalstub.PortalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh portal stand-in on a loopback port, with the app's service
 * addresses pointed at it, and does what the device does for the app (nativeLibraryDir for Fresco).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PortalServer server;

    @Before
    public void startPortal() throws Exception {
        server = PortalServer.start();
        pointAppAt(server);
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                System.getProperty("java.io.tmpdir");
    }

    @After
    public void stopPortal() {
        if (server != null) server.stop();
    }

    public static void pointAppAt(PortalServer server) {
        ServiceAPI.URL_BASE = server.baseUrl() + "/api/";
        ServiceAPI.PLAY_STORE_URL = server.baseUrl() + "/store/apps/details?id=";
        ServiceAPI.PAYMENT_TRANSACTION_DETAILS = server.baseUrl() + "/payu.in/merchant/postservice.php?form=2";
    }

    /** Lets the main looper run (and the app's background requests finish) until cond holds. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in time");
    }

    /** Lets the main looper and background requests run for a while without a condition. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until {@code from} starts another activity, then starts that one. */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return launch(started[0]);
    }

    /** Waits for the next activity and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Activity a = next(from);
        if (!cls.isInstance(a)) fail("expected " + cls.getSimpleName() + " but got " + a.getClass().getSimpleName());
        return cls.cast(a);
    }

    /**
     * Signs in as a user does: types into SignInActivity and presses Sign in; returns the screen
     * the app routes to (the dashboard, or enrollment for a user not enrolled yet).
     */
    public static Activity signInAs(String user, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edtSignInMobEId)).setText(user);
        ((EditText) signIn.findViewById(R.id.edtSignInPass)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        return next(signIn);
    }

    /**
     * The user answers the permission prompt the activity raised last, and the system hands the
     * answer back as on a device. Returns the permissions that were asked for.
     */
    public static String[] answer(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertNotNull("no permission asked", req);
        ShadowActivity.IntentForResult prompt = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity(); // the same prompt, also kept among the started activities
        if (grant) shadowOf(a).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(a).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return req.requestedPermissions;
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The views of a class under root, root included, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) out.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
        return out;
    }

    /** The texts of the visible TextViews (buttons and fields included) under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static java.nio.file.Path sdcard;

    /**
     * External storage as on a device: one root with the public folders (Pictures ...) under it.
     * The root stays the same for the whole run, because FileProvider keeps the roots it read first.
     */
    @Before
    public void deviceStorage() throws java.io.IOException {
        if (sdcard == null) sdcard = java.nio.file.Files.createTempDirectory("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
    }
}
