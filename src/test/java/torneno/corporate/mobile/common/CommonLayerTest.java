/*
 * Checks the shared layer the screens rely on, under Robolectric. The Application built from the
 * manifest must become the singleton, with a context and one analytics tracker, and a screen view
 * must add one hit named after that screen. The session token is kept as JSON in preferences, and
 * the date and rupee-amount helpers have fixed formats.
 */
package torneno.corporate.mobile.common;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import java.util.List;
import java.util.Map;

import torneno.corporate.mobile.common.Utils.AnalyticsTrackersV3;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.responseDTO.TokenDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The Application started from the manifest, and the Utilities rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {

    @Test
    public void applicationStartsWithItsTracker() {
        // The instance Robolectric created from the manifest must be the one the static accessor
        // hands out; otherwise code reading the singleton would see a different object from the
        // running app.
        assertSame(RuntimeEnvironment.getApplication(), ApplicationLoader.getInstance());
        assertNotNull(ApplicationLoader.applicationContext);
        Tracker tracker = AnalyticsTrackersV3.getInstance().get(AnalyticsTrackersV3.Target.APP);
        assertSame(tracker, ApplicationLoader.getGoogleAnalyticsTrackerV3());

        // Counting hits before and after separates this call from any hits recorded while the app
        // started, so the check is for exactly one new hit.
        int before = tracker.getHits().size();
        ApplicationLoader.trackScreenViewV3("Benefit Summary");
        List<Map<String, String>> hits = tracker.getHits();
        assertEquals(before + 1, hits.size());
        assertEquals("Benefit Summary", hits.get(hits.size() - 1).get(Fields.SCREEN_NAME));
        // uncaught exceptions go to the reporter, described by the app's parser
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
    }

    @Test
    public void sessionTokenIsReadBackTrimmedAndCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The reader returns null when no tokenInfo entry exists yet, rather than failing.
        assertNull(Utilities.getPrefTokenInfo(ctx));
        TokenDTO token = new TokenDTO();
        // The surrounding spaces test the trim: stored as " abc123 ", read back as "abc123".
        token.setAccess_token(" abc123 ");
        Utilities.getPreferencesEditor(ctx).putString("tokenInfo", new Gson().toJson(token)).commit();
        assertEquals("abc123", Utilities.getPrefTokenInfo(ctx));
        // Clearing the settings removes the stored token, so the reader is back to null.
        Utilities.ClearSettings(ctx);
        assertNull(Utilities.getPrefTokenInfo(ctx));
    }

    @Test
    public void datesAndAmounts() {
        // The parser is strict: input that is not a complete valid dd-MM-yyyy date, whether it has
        // trailing text or is no date at all, yields null.
        assertNull(Utilities.parseStringToDate("31-02-2020x"));
        assertNull(Utilities.parseStringToDate("not a date"));
        assertEquals("05-03-2021", Utilities.parseDateToString(Utilities.parseStringToDate("05-03-2021")));
        // Amounts get Indian digit grouping and two decimals: 100000 becomes Rs.1,00,000.00 and
        // 1234567.5 becomes Rs.12,34,567.50, while the zero string "0.0" comes back unchanged with
        // no prefix.
        assertEquals("Rs.1,00,000.00", Utilities.formateAmount("100000"));
        assertEquals("Rs.12,34,567.50", Utilities.formateAmount("1234567.5"));
        assertEquals("0.0", Utilities.formateAmount("0.0"));
    }
}
