/*
 * Checks the drawer's offline download: one tap fetches every landscape and HD cover of
 * MainActivity's list into Fresco's disk cache through the activity's loadTask. The task's
 * counters, the progress bar, the message and the retry row are read once the task reaches
 * FINISHED. The success test also watches the HD icon of the first category-6 row, which hides
 * once its picture is cached. The failure test stops StubServer before the tap and restarts it
 * before the retry.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.server.StubServer;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;

/** The drawer's offline strip: the covers of the loaded list into Fresco's disk cache. */
public class OfflineDownloadTest extends AppTestBase {

    MainActivity activity;

    @Before
    public void showTimeline() {
        // Called before timeline() so that this Fresco setup is in place before any row loads a
        // cover.
        frescoOnHeap();
        activity = timeline();
    }

    /** A tap downloads every cover of the list with the progress to its end; the HD-download icon then hides. */
    @Test
    public void tapDownloadsTheCoversOfTheList() {
        // The first row whose cat is "6", the category whose rows show the HD icon.
        int row = position("6");
        activity.mRecyclerView.scrollToPosition(row);
        // The icon must be visible first, so the final GONE shows that the download, not the
        // binding, hid it.
        waitFor(() -> hdIconVisibility(row) == View.VISIBLE);
        activity.mViewOffLine.performClick();
        awaitDownload();
        // At least each item's HD cover, which no row shows, was downloaded.
        assertTrue(activity.loadTask.totalCount >= activity.newsList.size());
        // Every counted image finished and none were left over.
        assertEquals(activity.loadTask.totalCount, activity.loadTask.finishedCount);
        // The progress bar ends at 100 and the message reads 完成.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.offline_progress)).getProgress());
        assertEquals("完成", text(activity, R.id.offline_message));
        assertAllCached();
        // Waits because the row is redrawn after the task has finished.
        waitFor(() -> hdIconVisibility(row) == View.GONE);
    }

    /** With the server down the covers fail and a retry is offered; once it is back, the retry completes. */
    @Test
    public void retryAfterAFailureCompletes() {
        // Stopped before the tap, so every cover request fails.
        StubServer.stop();
        activity.mViewOffLine.performClick();
        awaitDownload();
        View retry = activity.findViewById(R.id.layout_retry);
        assertTrue(activity.loadTask.failedCount > 0);
        // The message is the failure count followed by 张图片下载失败, e.g. 3 failures give "3 张图片下载失败".
        assertEquals(activity.loadTask.failedCount + " 张图片下载失败", text(activity, R.id.offline_message));
        assertEquals(View.VISIBLE, retry.getVisibility());

        StubServer.start();
        // The retry tap sets off a new download.
        retry.performClick();
        awaitDownload();
        assertEquals(0, activity.loadTask.failedCount);
        assertEquals(View.GONE, retry.getVisibility());
        assertAllCached();
    }

    void awaitDownload() {
        // The lambda reads activity.loadTask on every poll, so it also follows a task that the
        // retry puts in that field.
        waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    void assertAllCached() {
        for (NewsModel news : activity.newsList) {
            // The landscape cover and the HD cover of every item must both be on disk.
            assertTrue(Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(news.getCover_landscape())));
            assertTrue(Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(news.getCover_landscape_hd())));
        }
    }

    /** The visibility of the HD-download icon of the row as laid out now, -1 while it is not. */
    int hdIconVisibility(int row) {
        RecyclerView.ViewHolder holder = activity.mRecyclerView.findViewHolderForAdapterPosition(row);
        // -1 is not one of View's visibility values, so it stands for "not laid out" and waitFor
        // keeps polling.
        return holder == null ? -1 : holder.itemView.findViewById(R.id.icon_download).getVisibility();
    }

    /**
     * Returns the first adapter position whose cat equals the argument. With no match it throws
     * AssertionError naming the category, so the test fails there and not with a later index
     * error.
     */
    int position(String cat) {
        for (int i = 0; i < activity.newsAdapter.newsList.size(); i++) {
            if (cat.equals(activity.newsAdapter.newsList.get(i).getCat())) {
                return i;
            }
        }
        throw new AssertionError("no row of cat " + cat);
    }
}
