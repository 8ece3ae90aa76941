// Local stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
// registry here serves. Written only from the calls this project makes. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker instance;

    private EasyTracker() {
    }

    /**
     * Like the SDK, installs an ExceptionReporter in front of the current default handler when
     * the app's bool resource ga_reportUncaughtExceptions (res/values/analytics.xml) is true.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
            int id = context.getResources().getIdentifier("ga_reportUncaughtExceptions", "bool",
                    context.getPackageName());
            if (id != 0 && context.getResources().getBoolean(id))
                Thread.setDefaultUncaughtExceptionHandler(
                        new ExceptionReporter(instance, Thread.getDefaultUncaughtExceptionHandler()));
        }
        return instance;
    }

    /**
     * Records an app view with the activity's class name as the screen name.
     */
    public void activityStart(Activity activity) {
        set(Fields.SCREEN_NAME, activity.getClass().getName());
        send(MapBuilder.createAppView().build());
    }

    public void activityStop(Activity activity) {
        GAServiceManager.getInstance().dispatchLocalHits();
    }
}
