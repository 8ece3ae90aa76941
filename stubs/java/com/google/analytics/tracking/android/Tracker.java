// Local stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
// registry here serves. Written only from the calls this project makes. Nothing is sent anywhere:
// hits are kept in memory and logged.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv3";

    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    /**
     * Sets a field (e.g. Fields.SCREEN_NAME) that goes with every hit sent afterwards.
     */
    public synchronized void set(String key, String value) {
        if (value == null)
            fields.remove(key);
        else
            fields.put(key, value);
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    /**
     * Keeps the hit (the tracker's set fields, overridden by the hit's own) and logs it.
     */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        if (params != null)
            hit.putAll(params);
        hits.add(Collections.unmodifiableMap(hit));
        Log.i(TAG, "hit " + hit);
    }

    /**
     * The hits kept so far, oldest first.
     */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
