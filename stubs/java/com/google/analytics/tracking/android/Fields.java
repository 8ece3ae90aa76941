// Local stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
// registry here serves. Written only from the calls this project makes.
package com.google.analytics.tracking.android;

public class Fields {
    public static final String HIT_TYPE = "&t";
    public static final String SCREEN_NAME = "&cd";
    public static final String EVENT_CATEGORY = "&ec";
    public static final String EVENT_ACTION = "&ea";
    public static final String EVENT_LABEL = "&el";
    public static final String EVENT_VALUE = "&ev";
}
