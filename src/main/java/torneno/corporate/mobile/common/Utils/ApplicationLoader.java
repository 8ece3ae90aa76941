/*
 * Application subclass that, when the process starts, publishes the application context, a
 * main-thread Handler and itself through static fields. It then initialises Firebase and sets up
 * Google Analytics v3 tracking. The static helpers send screen views and events through the app
 * tracker, fall back to EasyTracker when no tracker is returned, and dispatch queued hits at once.
 * Uncaught-exception reports get a description carrying thread, device, user and last-request
 * details built by getUserInfo. The static fields are null until onCreate has run, so the helpers
 * depend on being called after it.
 */
package torneno.corporate.mobile.common.Utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionParser;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.firebase.FirebaseApp;

import org.apache.commons.lang3.exception.ExceptionUtils;

@SuppressLint("NewApi")
public class ApplicationLoader extends Application {
    public static final String TAG = ApplicationLoader.class.getSimpleName();
    /**
     * The field is volatile, so other threads that read it see the value written in onCreate.
     */
    public static volatile Context applicationContext = null;
    public static volatile Handler applicationHandler = null;
    public static ApplicationLoader applicationLoader;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        // The handler is bound to the main looper, so work posted to it runs on the UI thread no
        // matter which thread posts it.
        applicationHandler = new Handler(applicationContext.getMainLooper());
        applicationLoader = this;
        // The default FirebaseApp, which FirebaseInstanceId needs (Splash); nothing merges the
        // library's FirebaseInitProvider into this build's manifest.
        FirebaseApp.initializeApp(this);
        // This call comes after applicationContext is assigned, because initAnalyticsV3 passes
        // getApplication() to the trackers.
        initAnalyticsV3();
    }

    public static Context getApplication() {
        return applicationContext;
    }

    public static synchronized ApplicationLoader getInstance() {
        return applicationLoader;
    }

    /**
     * Initialize the track page function as well as the functionality for tracking uncaught
     * exceptions. Called from the Application Object's onCreate() method;
     */
    @SuppressWarnings("deprecation")
    public static void initAnalyticsV3() {
        // Initialize the singleton.
        AnalyticsTrackersV3.initialize(getApplication());

        // Fetch the app tracker.
        AnalyticsTrackersV3.getInstance().get(AnalyticsTrackersV3.Target.APP);
        trackExceptionV3FullStackTrace();
    }

    /**
     * The method is synchronized on the ApplicationLoader class, like getInstance, so the two
     * never run at the same time.
     */
    public synchronized static Tracker getGoogleAnalyticsTrackerV3() {
        AnalyticsTrackersV3 analyticsTrackers = AnalyticsTrackersV3.getInstance();
        return analyticsTrackers.get(AnalyticsTrackersV3.Target.APP);
    }

    public static void trackScreenViewV3(String screenName) {
        try {
            Tracker t = getGoogleAnalyticsTrackerV3();
            if (t == null)
                t = EasyTracker.getInstance(applicationContext);
            // Set screen name.
            // Where path is a String representing the screen name.
            t.set(Fields.SCREEN_NAME, screenName);

            // Send a screen view.
            t.send(MapBuilder
                    .createAppView().build());
            // Sends the queued hits now instead of waiting for the next scheduled dispatch.
            GAServiceManager.getInstance().dispatchLocalHits();
        } catch (Exception e) {
            // Analytics failures are logged and do not propagate to the caller of
            // trackScreenViewV3.
            FileLog.e(TAG, e);
        }
    }

    @SuppressWarnings("deprecation")
    public static void trackExceptionV3FullStackTrace() {
        Tracker t = getGoogleAnalyticsTrackerV3();
        if (t == null)
            t = EasyTracker.getInstance(applicationContext);
        Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Only an ExceptionReporter installed as the default handler gets the custom parser; any
        // other handler, or no handler, is left unchanged.
        if (mUncaughtExceptionHandler instanceof ExceptionReporter) {
            ExceptionReporter exceptionReporter = (ExceptionReporter) mUncaughtExceptionHandler;
            exceptionReporter.setExceptionParser(new ExceptionParser() {

                @Override
                public String getDescription(String p_thread, Throwable p_throwable) {
                    // This produces text such as "Thread: main , time: ..., userName: not logged
                    // in, ..." followed by the full stack trace from ExceptionUtils.
                    return "Thread: " + p_thread + getUserInfo() + ", Stacktrace: " + ExceptionUtils.getStackTrace(p_throwable);
                }
            });
        }
        GAServiceManager.getInstance().dispatchLocalHits();
    }

    public static String getUserInfo() {

        // The string starts with a space so the fields follow the thread name in the crash
        // description. If an exception occurs partway through, it is logged and the fields
        // appended so far are still returned.
        StringBuilder mInfo = new StringBuilder(" ");
        try {
            mInfo.append(", time: " + Utilities.getCurrentTime());
            mInfo.append(", version: " + Utilities.getApplicationVersion());
            mInfo.append(", deviceMfg: " + Utilities.getDeviceMfg());
            mInfo.append(", deviceName: " + Utilities.getDeviceName());
            String mUserName = " not logged in";

            String loginToken = Utilities.getPrefTokenInfo(applicationContext);
            // The user name is looked up only when a non-empty login token is stored; otherwise "
            // not logged in" is reported.
            if (loginToken != null && loginToken.length() > 0) {
                mUserName = Utilities.getCurrentLoginUserName(applicationContext);
            }

            mInfo.append(", userName: " + mUserName);
            mInfo.append(", Hit URL : " + Utilities.getCurrentHitURL(applicationContext));
            mInfo.append(", RESPONSE : " + Utilities.getCurrentHitUrlRes(applicationContext));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return mInfo.toString();
    }

    public static void trackEventV3(String cat, String action, String label, Long value) {
        try {
            Tracker t = getGoogleAnalyticsTrackerV3();
            if (t == null)
                t = EasyTracker.getInstance(applicationContext);
            // This uses the same tracker fallback and immediate dispatch as trackScreenViewV3, and
            // any exception is logged through FileLog rather than thrown.
            t.send(MapBuilder
                    .createEvent(cat,  // Event category (required)
                            action,  // Event action (required)
                            label,   // Event label
                            value)            // Event value
                    .build());
            GAServiceManager.getInstance().dispatchLocalHits();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
