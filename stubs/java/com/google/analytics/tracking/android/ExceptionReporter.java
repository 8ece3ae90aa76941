// Local stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
// registry here serves. Written only from the calls this project makes. An uncaught exception is
// recorded as an exception hit on the tracker, then handed to the previous handler.
package com.google.analytics.tracking.android;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = exceptionParser != null
                ? exceptionParser.getDescription(thread != null ? thread.getName() : null, throwable)
                : String.valueOf(throwable);
        if (tracker != null)
            tracker.send(new MapBuilder().set(Fields.HIT_TYPE, "exception")
                    .set("&exd", description).set("&exf", "1").build());
        if (originalHandler != null)
            originalHandler.uncaughtException(thread, throwable);
    }
}
