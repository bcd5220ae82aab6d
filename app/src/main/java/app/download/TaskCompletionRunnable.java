/*
 * Finishes a fetch. It removes the task from the manager's in-flight map by key, then passes the
 * task's result uri and load source through ImageLoader.deliverResult for the primary request and
 * each waiter.
 */
package app.download;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public class TaskCompletionRunnable implements Runnable {
    public final DownloadManager manager;
    public final ImageFetchTask task;

    public TaskCompletionRunnable(DownloadManager manager, ImageFetchTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        Map<String, ImageFetchTask> tasks = this.manager.tasks;
        // Removing first means an enqueue for the same key after this point starts a new
        // ImageFetchTask instead of joining one that has already finished.
        tasks.remove(task.key);

        ImageFetchTask await = task;
        ImageLoader loader = await.loader;

        CacheTask<DownloadCallback> request = await.request;
        List<CacheTask> waiters = await.waiters;

        boolean hasAwaiters = waiters != null && !waiters.isEmpty();
        boolean hasRequest = request != null;
        boolean completed = hasRequest || hasAwaiters;
        if (completed) {
            Uri uri = await.resultUri;
            ImageLoader.LoadSource loadedFrom = await.loadedFrom;
            if (request != null) {
                loader.deliverResult(uri, loadedFrom, request);
            }

            // Waiters receive the same uri and load source as the primary request, in the order
            // they were queued.
            if (hasAwaiters) {
                for (int i = 0, count = waiters.size(); i < count; i++) {
                    CacheTask bitmapHunter = waiters.get(i);
                    loader.deliverResult(uri, loadedFrom, bitmapHunter);
                }
            }
        }
    }
}
