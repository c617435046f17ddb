/*
 * Serves both as the click handler that starts a run and as the task's finish listener, and shares
 * MainActivity's loadTask, newsList and offline views. A click swaps the strip for the progress
 * panel, resets it and starts a new task. When the task reports done, a failure count and the
 * retry row appear if any download failed.
 */
package com.calvotro.idaily;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvotro.idaily.ui.activity.MainActivity;

/**
 * The drawer's offline strip: downloads the covers of the loaded news into Fresco's disk cache
 * (NewsLoadTask, MainActivity.loadTask) with its progress in offline_tab; failures offer a retry.
 */
public class OffLineClickListener implements View.OnClickListener, NewsLoadTask.OnLoadFinishedListener {
    public final MainActivity activity;

    public OffLineClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click is ignored while no news is loaded or while an earlier task is pending or
        // running, so only one run exists at a time.
        if (activity.newsList == null || (activity.loadTask != null && activity.loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            return;
        }
        activity.mViewOffLine.setVisibility(View.GONE);
        activity.mViewOffLineTab.setVisibility(View.VISIBLE);
        activity.mViewOffLineTab.findViewById(R.id.layout_retry).setVisibility(View.GONE);
        ProgressBar progressBar = activity.mViewOffLineTab.findViewById(R.id.offline_progress);
        TextView messageView = activity.mViewOffLineTab.findViewById(R.id.offline_message);
        progressBar.setProgress(0);
        // A new task is made each time, as an AsyncTask can be executed only once.
        activity.loadTask = new NewsLoadTask(progressBar, messageView, this);
        activity.loadTask.execute(activity.newsList);
    }

    @Override
    public void onLoadFinished() {
        // activity.loadTask is the task calling back here, since the guard in onClick keeps a new
        // one from starting before it finishes.
        if (activity.loadTask.failedCount > 0) {
            TextView messageView = activity.mViewOffLineTab.findViewById(R.id.offline_message);
            messageView.setText(activity.loadTask.failedCount + " 张图片下载失败");
            activity.mViewOffLineTab.findViewById(R.id.layout_retry).setVisibility(View.VISIBLE);
        }
        // The rows check the disk cache again, so the HD-download icons of cached covers hide.
        activity.newsAdapter.notifyDataSetChanged();
    }
}
