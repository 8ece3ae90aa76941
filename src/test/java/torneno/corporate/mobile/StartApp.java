package torneno.corporate.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torneno.portalstub.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Starts the portal stand-in, points the app at it,
 * launches the app as Android would (the Application from the manifest, then the MAIN/LAUNCHER
 * activity), lets the main looper run until the screens settle and prints each screen reached
 * with the texts it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Launches the app and follows the screens it opens; returns the last one. */
    public static Activity start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = AppTestBase.launch(main);
        while (true) {
            print(screen);
            Intent started = null;
            long end = System.currentTimeMillis() + 5000;
            while (started == null && System.currentTimeMillis() < end) {
                AppTestBase.settle(100);
                started = shadowOf(screen).getNextStartedActivity();
            }
            if (started == null) return screen;
            screen = AppTestBase.launch(started);
        }
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppTestBase.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    @Test
    public void run() {
        PortalServer server = PortalServer.start();
        try {
            AppTestBase.pointAppAt(server);
            start();
        } finally {
            server.stop();
        }
    }
}
