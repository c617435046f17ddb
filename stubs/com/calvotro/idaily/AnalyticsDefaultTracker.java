// Stand-in for Google Analytics' internal default tracker (com.google.android.gms.analytics),
// whose implementation is not served: holds the local dispatch period and the scheduler that
// applies settings.
package com.calvotro.idaily;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AnalyticsDefaultTracker {
    public int localDispatchPeriod;
    private Handler scheduler;

    /**
     * Creates the scheduler on first use.
     */
    public void checkInitialized() {
        if (scheduler == null) {
            scheduler = new Handler(Looper.getMainLooper());
        }
    }

    public void logValue(String name, int value) {
        Log.i("Analytics", name + ": " + value);
    }

    public Handler getScheduler() {
        checkInitialized();
        return scheduler;
    }
}
