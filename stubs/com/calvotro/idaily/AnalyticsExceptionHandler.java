// Stand-in for Google Analytics' ExceptionReporter (com.google.android.gms.analytics), whose
// implementation is not served: records an uncaught exception as a fatal exception hit, then
// passes it on to the handler it replaced.
package com.calvotro.idaily;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final AnalyticsTracker tracker;
    public final Thread.UncaughtExceptionHandler previous;
    public final Context context;

    public AnalyticsExceptionHandler(AnalyticsTracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Map<String, String> hit = new HashMap<>();
        hit.put("t", "exception");
        // The description is the thread name plus the error's toString; Analytics'
        // ExceptionReporter builds this text with its exception parser instead.
        hit.put("exd", thread.getName() + ": " + error);
        hit.put("exf", "1");
        tracker.send(hit);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
