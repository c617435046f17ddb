/*
 * Restores MainActivity's offline views: hides the retry row and the progress panel and shows the
 * strip again.
 */
package com.calvotro.idaily;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.calvotro.idaily.ui.activity.MainActivity;

/**
 * A tap on the offline panel's header closes it once its download has ended, giving the strip back.
 */
public class OffLineTabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ViewGroup retry;

    public OffLineTabClickListener(MainActivity activity, ViewGroup header, ViewGroup retry) {
        this.activity = activity;
        this.retry = retry;
    }

    @Override
    public void onClick(View v) {
        // A tap while the task is pending or running does nothing, so the panel stays until the
        // run ends; with no task at all it closes at once.
        if (activity.loadTask == null || activity.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            retry.setVisibility(View.GONE);
            activity.mViewOffLineTab.setVisibility(View.GONE);
            activity.mViewOffLine.setVisibility(View.VISIBLE);
        }
    }
}
