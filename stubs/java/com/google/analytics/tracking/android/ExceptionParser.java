// Local stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
// registry here serves. Written only from the calls this project makes.
package com.google.analytics.tracking.android;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable t);
}
