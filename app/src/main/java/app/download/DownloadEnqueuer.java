/*
 * Turns the url or file set on this source into a UriTarget and derives its key through
 * manager.storage. It binds the new CallbackCacheTask to its callback, then attaches it to an
 * in-flight ImageFetchTask for that key or submits a new one to the dispatcher's executor. The
 * dispatcher's tasks map is shared with TaskCompletionRunnable, which removes the entry when a
 * fetch ends.
 */
package app.download;

import android.net.Uri;

import java.util.ArrayList;

public class DownloadEnqueuer extends DownloadSource {
    public final ImageLoader manager;

    public DownloadEnqueuer(ImageLoader manager) {
        this.manager = manager;
    }

    public final UriTarget buildUri() {
        // url takes precedence over file; with neither set, the uri stays Uri.EMPTY.
        Uri uri = Uri.EMPTY;

        if (url != null) {
            uri = Uri.parse(url);
        } else if (file != null) {
            uri = Uri.fromFile(file);
        }

        return new UriTarget(uri);
    }

    public void enqueue(DownloadCallback callback, RequestCreator2.RequestOptions options) {
        UriTarget uriKey = buildUri();
        String key = manager.storage.keyFor(uriKey.uri);

        CacheTask<DownloadCallback> request = new CallbackCacheTask(manager, key, callback, uriKey, options);

        // Replace an earlier request bound to the same target.
        Object target = request.getTarget();
        // target is null only when callback is null. A target already bound to a different request
        // has that request cancelled and replaced.
        if (target != null && manager.requestsByTarget.get(target) != request) {
            manager.cancelRequest(target);
            manager.requestsByTarget.put(target, request);
        }

        // Join a running task for the same key, or start a new one.
        DownloadManager dispatcher = manager.dispatcher;
        ImageFetchTask existing = dispatcher.tasks.get(key);
        if (existing != null) {
            // The first joiner fills the empty primary slot; later ones queue in waiters, which
            // ProgressRunnable and TaskCompletionRunnable also notify.
            if (existing.request == null) {
                existing.request = request;
            } else {
                if (existing.waiters == null) {
                    existing.waiters = new ArrayList<>(3);
                }
                existing.waiters.add(request);
            }
        } else {
            // The task is registered under its key before submission, so a second enqueue for the
            // same key joins it instead of starting another download.
            ImageFetchTask task = new ImageFetchTask(manager, dispatcher, dispatcher.cacheStrategy, dispatcher.loader, manager.storage, request);
            dispatcher.tasks.put(key, task);
            task.future = dispatcher.executor.submit(task);
        }
    }
}
