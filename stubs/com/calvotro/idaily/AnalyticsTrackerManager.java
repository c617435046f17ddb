// Stand-in for Google Analytics' GoogleAnalytics singleton (com.google.android.gms.analytics),
// whose implementation is not served. With auto activity tracking on, every activity start is
// recorded as a screen-view hit on the trackers that asked for it.
package com.calvotro.idaily;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class AnalyticsTrackerManager extends AppTrackerHolder {
    private static AnalyticsTrackerManager instance;

    public final Set<AnalyticsTracker.AutoActivityTracker> activityTrackers = new HashSet<>();
    public boolean callbacksRegistered;

    public AnalyticsTrackerManager(AnalyticsContext analyticsContext) {
        super(analyticsContext);
    }

    /**
     * One instance per application.
     */
    public static synchronized AnalyticsTrackerManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance here, dropping its registered
        // activity trackers; GoogleAnalytics.getInstance keeps one instance for the process.
        if (instance == null || instance.analyticsContext.context != app) {
            instance = new AnalyticsTrackerManager(new AnalyticsContext(app));
        }
        return instance;
    }

    public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            for (AnalyticsTracker.AutoActivityTracker tracker : activityTrackers) {
                if (tracker.enabled) {
                    tracker.onActivityStarted(activity);
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
