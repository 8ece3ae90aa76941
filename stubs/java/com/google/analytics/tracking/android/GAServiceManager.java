// Local stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
// registry here serves. Written only from the calls this project makes. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {

    private static GAServiceManager instance;

    public static synchronized GAServiceManager getInstance() {
        if (instance == null)
            instance = new GAServiceManager();
        return instance;
    }

    /**
     * Hits are only kept in memory by Tracker; there is no server to dispatch them to.
     */
    public void dispatchLocalHits() {
        Log.d("GAv3", "dispatchLocalHits: nothing to send");
    }
}
