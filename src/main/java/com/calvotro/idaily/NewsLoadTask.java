/*
 * Runs in two phases on the task's background thread. First each cover URI is checked against
 * Fresco's disk cache: answers arrive on pipeline threads, which queue the misses in uriList and
 * count up callbackCount, while the background thread polls every 100 ms until every check has
 * answered. Then the misses are prefetched as a chain in which each finished or failed download
 * starts the next, and the background thread waits on uriList's monitor until the last one
 * notifies. Progress reaches updateProgress on the UI thread through publishProgress, and
 * onPostExecute covers a run with nothing to download.
 */
package com.calvotro.idaily;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvotro.idaily.models.NewsModel;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds news cover images missing from Fresco's disk cache and prefetches them one after another,
 * showing progress in the given views. Only the first list passed to execute is used. MainActivity's
 * offline strip runs it (loadTask); failedCount tells its listener whether to offer a retry.
 */
public class NewsLoadTask extends AsyncTask<List<NewsModel>, Integer, Boolean> {
    /**
     * The caller's views and listener; the views are touched only from the callbacks that run on
     * the UI thread.
     */
    TextView messageView;
    ProgressBar progressBar;
    OnLoadFinishedListener listener;
    /**
     * Downloads that have ended, successful or not. It is reset to 0 just before the chain starts,
     * and the first wait reads it to skip waiting when the chain has already finished.
     */
    int finishedCount;
    /**
     * requestedCount counts disk-cache checks started and callbackCount those that reported back;
     * totalCount counts URIs queued for download.
     */
    int requestedCount=0;
    /**
     * volatile because pipeline threads raise it under uriList's lock while the polling loop reads
     * it without that lock.
     */
    volatile int callbackCount=0;
    /**
     * Number of misses queued and the progress bar's denominator, e.g. 12 misses make each
     * finished download worth about 8 percent.
     */
    int totalCount;
    /**
     * Failed downloads in this run only; a retry builds a new task, so the count starts again at
     * 0.
     */
    int failedCount;
    public NewsLoadTask(ProgressBar progressBar, TextView messageView, OnLoadFinishedListener listener) {
        this.progressBar = progressBar;
        this.messageView = messageView;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        messageView.setText("正在收集离线信息");
    }

    @Override
    protected Boolean doInBackground(List<NewsModel>... lists) {
        return prefetchImages(lists);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // success is false when no list was given or the task was cancelled during the cache
        // checks; the panel is then left as it was.
        showCompletion(success);
    }

    protected Boolean prefetchImages(List<NewsModel>... lists) {
        if (lists == null) return false;
        // Reset before any check is subscribed, since callbacks start adding to it as soon as
        // their answers arrive.
        totalCount = 0;
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Shared with pipeline threads, so every read and write below holds its lock; the download
        // phase also waits on it as a monitor.
        final List<Uri> uriList = new ArrayList<>();
        for (final NewsModel model : lists[0]){
            // Each model adds up to two URIs. The HD one is skipped when it is already in the
            // bitmap memory cache.
            Uri coverLandscapeUri = model.getCover_landscape()!=null?Uri.parse(model.getCover_landscape()):null;
            Uri coverLandscapeHdUri = model.getCover_landscape_hd()!=null?Uri.parse(model.getCover_landscape_hd()):null;
            if (coverLandscapeUri != null) {
                // Captured in a final local so the subscriber queues exactly the URI it was
                // created for.
                final Uri uri = coverLandscapeUri;
                DataSource<Boolean> dataSource = imagePipeline.isInDiskCache(coverLandscapeUri);
                DataSubscriber<Boolean> dataSubscriber = new BaseDataSubscriber<Boolean>(){

                    @Override
                    protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                        synchronized (uriList) {
                            callbackCount++;
                            if (dataSource.isFinished()) {
                                // true means the cover is already on disk, so it is left out of
                                // the download list.
                                boolean inCache = dataSource.getResult();
                                if (!inCache) {
                                    uriList.add(uri);
                                    totalCount++;
                                }
                            }
                        }

                    }

                    @Override
                    protected void onFailureImpl(DataSource<Boolean> dataSource) {
                        synchronized (uriList) {
                            callbackCount++;
                        }
                    }
                };
                // CallerThreadExecutor runs the callback on whichever thread delivers the result,
                // so uriList and the counters are changed from pipeline threads, under uriList's lock.
                dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
                // If the source had already finished, its callback ran inside subscribe before
                // this increment; the loop compares the counts only after every check has been
                // requested, so the order does no harm.
                requestedCount++;
            }
            if (coverLandscapeHdUri != null && !imagePipeline.isInBitmapMemoryCache(coverLandscapeHdUri)) {
                final Uri uri = coverLandscapeHdUri;
                DataSource<Boolean> dataSource = imagePipeline.isInDiskCache(coverLandscapeHdUri);
                DataSubscriber<Boolean> dataSubscriber = new BaseDataSubscriber<Boolean>(){

                    @Override
                    protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                        synchronized (uriList) {
                            callbackCount++;
                            if (dataSource.isFinished()) {
                                boolean inCache = dataSource.getResult();
                                if (!inCache) {
                                    uriList.add(uri);
                                    totalCount++;
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<Boolean> dataSource) {
                        synchronized (uriList) {
                            callbackCount++;
                        }
                    }
                };
                dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
                requestedCount++;
            }
        }
        // Example: 10 models with both covers make 20 checks, and the loop sleeps in 100 ms steps
        // until callbackCount reaches 20; with no covers at all the loop is skipped.
        try {
            // wait until the disk cache checks have reported back
            while (requestedCount > callbackCount && requestedCount>0) {
                // If the task is cancelled, it ends with false and no downloads start.
                if (isCancelled()) return false;
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // Downloads start only after this loop, so they cover the URIs collected up to this point.
        finishedCount =0;
        synchronized (uriList) {
            // This thread holds the uriList lock from before the first request until wait()
            // releases it. A callback's notifyAll therefore blocks until the wait has begun, and
            // the completion signal cannot be lost.
            prefetchImage(imagePipeline, uriList, 0, true);
        }
        // true even when downloads failed or cancellation cut the chain short; failures are
        // reported through failedCount instead.
        return true;
    }

    /**
     * Requests uriList[index], and its callback chains to index+1, so only one download runs at a
     * time. Only the first call (wait true) blocks, until the last callback notifies uriList.
     */
    protected void prefetchImage(final ImagePipeline imagePipeline, final List<Uri> uriList, final int index, boolean wait) {
       // With nothing to download no callback will ever fire, so this returns without waiting.
       if (uriList==null|| uriList.size()==0){
           synchronized (Thread.currentThread()) {
               Thread.currentThread().notifyAll();
           }
       }else {
           // Callers pass only an index below uriList.size(), since each step checks index+1
           // against the size before it recurses.
           ImageRequest imageRequest = ImageRequest.fromUri(uriList.get(index));

           // prefetchToDiskCache stores the encoded bytes on disk without decoding a bitmap.
           DataSource<Void> dataSource = imagePipeline.prefetchToDiskCache(imageRequest, null);
           DataSubscriber<Void> dataSubscriber = new BaseDataSubscriber<Void>() {


               @Override
               protected void onNewResultImpl(DataSource<Void> dataSource) {
                   if (dataSource.isFinished()) {
                       finishedCount++;
                       // publishProgress hands the count to onProgressUpdate on the UI thread.
                       publishProgress(finishedCount);
                       // Cancelling stops the chain at the next finished download, and the notify
                       // below then releases the waiting background thread.
                       if (index+1 < uriList.size() && !isCancelled()) {
                           prefetchImage(imagePipeline, uriList, index+1, false);
                       } else {
                           synchronized (uriList) {
                               uriList.notifyAll();
                           }
                       }
                   }
               }

               @Override
               protected void onFailureImpl(DataSource<Void> dataSource) {
                   finishedCount++;
                   failedCount++;
                   publishProgress(finishedCount);
                   // A failed download still counts toward progress, and the chain moves on to the
                   // next URI.
                   if (index+1 >= uriList.size() || isCancelled()) {
                       synchronized (uriList) {
                           uriList.notifyAll();
                       }
                   } else {
                       prefetchImage(imagePipeline, uriList, index+1, false);
                   }
               }
           };
           // With CallerThreadExecutor, a source that has already finished runs its callback, and
           // possibly the next steps, on this thread before subscribe returns.
           dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
           if (wait) {
               try {
                   synchronized (uriList) {
                       // A chain that failed or finished at once ran on this thread and has
                       // already notified.
                       if (finishedCount < uriList.size()) {
                           uriList.wait();
                       }
                   }
               } catch (InterruptedException e) {
                   // On interrupt the background thread stops waiting and returns true, while a
                   // running chain goes on from its callback threads.
                   e.printStackTrace();
                   synchronized (uriList) {
                       uriList.notifyAll();
                   }
               }
           }
       }

   }

    /**
     * Runs on the UI thread with the finishedCount that the chain published.
     */
    protected void updateProgress(Integer... progress) {
        // Example: 3 of 12 done gives 3/12*100 = 25 percent.
        progressBar.setProgress((int)((float)progress[0]/totalCount *100));
        // The listener is notified here once the last download is counted; showCompletion
        // notifies it only when there was nothing to download.
        if (progress[0]>=totalCount) {
            messageView.setText("完成");
            if (listener != null) {
                listener.onLoadFinished();
            }
        }else {
            // Shows the count as done/total, e.g. 3/12.
            messageView.setText("正在下载图片 " + progress[0] + "/"+ totalCount);
        }
    }

    /**
     * Runs on the UI thread after doInBackground returns, so when there were downloads it always
     * comes after the last progress update.
     */
    protected void showCompletion(Boolean success) {
        if (success && totalCount == 0) {
            messageView.setText("完成");
            if (listener != null) {
                listener.onLoadFinished();
            }
        }
    }

    /**
     * Called on the UI thread by updateProgress or showCompletion.
     */
    public interface OnLoadFinishedListener{
        public void onLoadFinished();
    }
}
