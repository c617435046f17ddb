/*
 * Static helpers for dropping repeated taps and for reading display metrics in pixels.
 */
package com.calvotro.clover_common;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

/**
 * View and screen helpers.
 */
public class ViewHelper {

    /** A second tap on the same view within this time is dropped. */
    private static final long DUPLICATE_INTERVAL_MS = 500;

    public static void setOnClickListenerWithoutDuplicate(View view, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Each wrapped listener has its own timer, so views do not block each other; zero
            // means not clicked yet.
            private long lastClick;

            @Override
            public void onClick(View v) {
                // elapsedRealtime is monotonic, so changing the wall clock cannot block or unblock
                // taps.
                long now = SystemClock.elapsedRealtime();
                // Taps at 1000 ms and 1300 ms are 300 apart, under 500, so the second is dropped.
                // A tap at 1600 ms passes, because dropped taps do not move lastClick.
                if (lastClick != 0 && now - lastClick < DUPLICATE_INTERVAL_MS) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        // Uses the system density, not a context's. For example, 16 dp at density 2.75 gives 44
        // px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
