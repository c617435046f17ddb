// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), whose implementation
// is not served. Hits are recorded in `hits` (and logged) instead of being sent.
package com.calvotro.idaily;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {
    public final AppTrackerHolder.AnalyticsContext analyticsContext;
    public final String trackingId;
    public final Map<String, String> params = new HashMap<>();
    public final List<Map<String, String>> hits = new ArrayList<>();
    public final AutoActivityTracker activityTracking = new AutoActivityTracker();
    public AnalyticsExceptionHandler exceptionHandler;
    public boolean enabled;

    public AnalyticsTracker(AppTrackerHolder.AnalyticsContext analyticsContext, String trackingId) {
        this.analyticsContext = analyticsContext;
        this.trackingId = trackingId;
    }

    /**
     * Every hit carries the tracking id.
     */
    public void initialize() {
        params.put("tid", trackingId);
    }

    public void log(String message) {
        Log.i("Analytics", message);
    }

    /**
     * Records the hit with the tracker's parameters, while the tracker is enabled.
     */
    public synchronized void send(Map<String, String> hit) {
        // A hit sent while enabled is false is dropped here; Google Analytics' Tracker has no
        // per-tracker on/off switch of this kind.
        if (!enabled) {
            return;
        }
        Map<String, String> recorded = new HashMap<>(params);
        recorded.putAll(hit);
        hits.add(recorded);
        log("hit " + recorded);
    }

    /**
     * Turns activity starts into screen views once enabled and registered with the manager.
     */
    public class AutoActivityTracker {
        public boolean enabled;

        public AnalyticsTrackerManager getAnalytics() {
            return AnalyticsTrackerManager.getInstance(analyticsContext.context);
        }

        public void onActivityStarted(Activity activity) {
            Map<String, String> hit = new HashMap<>();
            hit.put("t", "screenview");
            hit.put("cd", activity.getClass().getName());
            send(hit);
        }
    }
}
