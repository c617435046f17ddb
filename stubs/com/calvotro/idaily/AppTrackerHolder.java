// Stand-in for Google Analytics (com.google.android.gms.analytics), whose implementation is not
// served: the base of the analytics singleton, holding the analytics context.
package com.calvotro.idaily;

import android.content.Context;

public class AppTrackerHolder {
    public final AnalyticsContext analyticsContext;

    public AppTrackerHolder(AnalyticsContext analyticsContext) {
        this.analyticsContext = analyticsContext;
    }

    /**
     * The application context and the internal default tracker.
     */
    public static class AnalyticsContext {
        public final Context context;
        private final AnalyticsDefaultTracker defaultTracker = new AnalyticsDefaultTracker();

        public AnalyticsContext(Context context) {
            this.context = context;
        }

        public AnalyticsDefaultTracker getDefaultTracker() {
            return defaultTracker;
        }
    }
}
