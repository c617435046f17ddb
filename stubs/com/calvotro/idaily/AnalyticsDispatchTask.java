// Stand-in for Google Analytics' dispatch-period task (com.google.android.gms.analytics), whose
// implementation is not served: sets the default tracker's local dispatch period.
package com.calvotro.idaily;

public class AnalyticsDispatchTask implements Runnable {
    public final AnalyticsDefaultTracker tracker;
    public final int dispatchPeriod;

    public AnalyticsDispatchTask(AnalyticsDefaultTracker tracker, int dispatchPeriod) {
        this.tracker = tracker;
        this.dispatchPeriod = dispatchPeriod;
    }

    @Override
    public void run() {
        tracker.localDispatchPeriod = dispatchPeriod;
    }
}
