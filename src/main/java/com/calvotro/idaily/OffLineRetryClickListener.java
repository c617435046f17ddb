/*
 * Hands the click to a new OffLineClickListener, so a retry passes the same guards and panel reset
 * as the first run.
 */
package com.calvotro.idaily;

import android.view.View;

import com.calvotro.idaily.ui.activity.MainActivity;

/**
 * Runs the offline download again after a failure; covers already cached are skipped.
 */
public class OffLineRetryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OffLineRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new instance becomes the listener of the new task.
        new OffLineClickListener(activity).onClick(v);
    }
}
