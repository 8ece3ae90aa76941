/*
 * Keeps one process-wide holder of Google Analytics v3 trackers keyed by Target. initialize
 * creates the holder and must come before getInstance, which otherwise throws
 * IllegalStateException. get builds a target's tracker from EasyTracker on its first request and
 * returns the cached one after that.
 */
package torneno.corporate.mobile.common.Utils;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Google Analytics v3 trackers of the app, one per Target. initialize must run first
 * (ApplicationLoader.onCreate does it).
 */
public final class AnalyticsTrackersV3 {

    public enum Target {
        APP
    }

    private static AnalyticsTrackersV3 sInstance;

    private final Context mContext;
    private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();

    private AnalyticsTrackersV3(Context context) {
        // Keeps the application context, so the long-lived holder does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        // Calling initialize again replaces the holder and drops its cached trackers.
        sInstance = new AnalyticsTrackersV3(context);
    }

    public static synchronized AnalyticsTrackersV3 getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return sInstance;
    }

    /**
     * The tracker for the target, built from EasyTracker on first use.
     */
    public synchronized Tracker get(Target target) {
        // This check runs under the instance lock, so two threads asking at once still build one
        // tracker per target.
        if (!mTrackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = EasyTracker.getInstance(mContext);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
            mTrackers.put(target, tracker);
        }
        return mTrackers.get(target);
    }
}
