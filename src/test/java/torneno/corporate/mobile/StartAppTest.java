/*
 * StartApp.start follows each screen the app opens until none starts within five seconds. The test
 * checks that this last screen is ViewFlipperSampleActivity showing "Get Started".
 */
package torneno.corporate.mobile;

import android.app.Activity;

import org.junit.Test;

import torneno.corporate.mobile.prelogin.activities.ViewFlipperSampleActivity;

import static org.junit.Assert.assertTrue;

public class StartAppTest extends AppTestBase {

    @Test
    public void newUserReachesTheIntroPages() {
        Activity reached = StartApp.start();
        assertTrue(reached.getClass().getSimpleName(), reached instanceof ViewFlipperSampleActivity);
        assertTrue(texts(reached.getWindow().getDecorView()).contains("Get Started"));
    }
}
