/*
 * Forwards the task's current progress, read from its priority field, to the primary request and
 * each waiter not marked finished. It does nothing when no one is attached.
 */
package app.download;

import java.util.List;

public class ProgressRunnable implements Runnable {
    public final ImageFetchTask task;

    public ProgressRunnable(DownloadManager manager, ImageFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final ImageFetchTask task = this.task;
        ImageLoader loader = task.loader;

        CacheTask<DownloadCallback> request = task.request;
        List<CacheTask> waiters = task.waiters;

        boolean hasAwaiters = waiters != null && !waiters.isEmpty();
        boolean hasRequest = request != null;
        // Despite its name, this only means someone is listening: there is a primary request or a
        // non-empty waiter list.
        boolean completed = hasRequest || hasAwaiters;
        if (completed) {
            // priority is read when this runs, not when it was posted, so several queued posts may
            // all report the same latest value.
            int progress = task.priority;

            if (request != null && !request.finished) {
                request.onProgress(progress);
            }

            if (hasAwaiters) {
                // The size is captured once, so waiters added during this loop are not notified in
                // this pass.
                for (int i = 0, count = waiters.size(); i < count; i++) {
                    CacheTask bitmapHunter = waiters.get(i);
                    if (!bitmapHunter.finished) {
                        bitmapHunter.onProgress(progress);
                    }
                }
            }
        }
    }
}
