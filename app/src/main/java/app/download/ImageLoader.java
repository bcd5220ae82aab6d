/*
 * Holds one loader shared across the process. On the first call getInstance builds a storage
 * provider, a three-thread executor, a downloader, a file cache and a dispatcher, and later calls
 * reuse them. requestsByTarget maps each display target to its pending CacheTask. cancelRequest
 * drops a target's request and cancels the shared fetch once nothing else waits on that key.
 * deliverResult hands a Uri to a request unless that request was cancelled.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ImageLoader {

    public enum LoadSource {

        DISK (0xFF0000FF), NETWORK(0xFFFF0000);

        LoadSource(int debugColor){

        }

    }

    /**
     * The field is volatile so the double-checked locking in getInstance sees a fully built
     * instance.
     */
    public static volatile ImageLoader instance;

    public final ExecutorService executor;
    public final Loader downloader;
    public final DownloadManager dispatcher;
    public final Context context;
    public final Map<Object, CacheTask> requestsByTarget;
    public final CacheStrategy cache;
    public final StorageProvider storage;

    public ImageLoader(Context context, ExecutorService executor, Loader downloader, DownloadManager dispatcher, StorageProvider storage, CacheStrategy cache) {
        // Only the application context is kept, so this long-lived object does not hold an
        // activity.
        this.context = context.getApplicationContext();
        this.executor = executor;
        this.downloader = downloader;
        this.dispatcher = dispatcher;
        this.storage = storage;
        // Keys are held weakly, so an entry disappears once its target is garbage collected.
        this.requestsByTarget = new WeakHashMap<>();
        this.cache = cache;
    }

    public static ImageLoader getInstance(Context context) {
        if(instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    context = context.getApplicationContext();
                    StorageProvider provider = new StorageProvider(context);
                    PriorityExecutor executor = new PriorityExecutor();
                    OkHttpLoader downloader = new OkHttpLoader(context);
                    FileCache strategy = new FileCache(15, provider);
                    DownloadManager dispatcher = new DownloadManager(new Handler(Looper.getMainLooper()), strategy, executor, downloader);
                    instance = new ImageLoader(context, executor, downloader, dispatcher, provider, strategy);
                }
            }
        }
        return instance;
    }


    /**
     * Removes the target's request and detaches it from its fetch task. The Future is cancelled
     * only when neither a primary request nor any waiter is left.
     */
    public final void cancelRequest(Object target) {
        CacheTask request = requestsByTarget.remove(target);
        if(request == null) return;

        // Marking the request finished first makes a later deliverResult for it return early.
        request.finished = true;
        DownloadManager dispatcher = this.dispatcher;
        String key = request.key;
        ImageFetchTask task = dispatcher.tasks.get(key);
        if (task == null) return;

        // The request is either the task's primary request or one of its waiters, and only that
        // slot is cleared.
        if (task.request == request) {
            task.request = null;
        } else {
            List<CacheTask> waiters = task.waiters;
            if (waiters != null) {
                waiters.remove(request);
            }
        }

        boolean cancelled = false;
        // For example, with two requests on one key, cancelling one leaves the other in place, so
        // the download keeps running.
        if (task.request == null) {
            List<CacheTask> waiters = task.waiters;
            if (waiters == null || waiters.isEmpty()) {
                Future<?> future = task.future;
                // Tasks at priority 70 or above are left running
                if (future != null && task.priority < 70) {
                    cancelled = future.cancel(true);
                }
            }
        }
        // The task is removed from the dispatcher's map only when cancel reported success;
        // otherwise it stays registered and completes normally.
        if (cancelled) {
            dispatcher.tasks.remove(key);
        }
    }

    /**
     * A request that was cancelled is skipped. Otherwise the target mapping is dropped, and a null
     * Uri is passed on as onCancel rather than as a delivery.
     */
    public final void deliverResult(Uri result, LoadSource loadSrc, CacheTask request) {
        if(request.finished) {
            return;
        }

        requestsByTarget.remove(request.getTarget());
        if(result != null) {
            request.deliverResult(result, loadSrc);
        } else {
            request.onCancel();
        }
    }

    public RequestCreator2 load(String url) {
        // The enqueuer wraps the singleton from getInstance, not necessarily this object.
        Context context = this.context.getApplicationContext();
        DownloadSource creator = new DownloadEnqueuer(getInstance(context));
        creator.url = url;
        creator.file = null;
        return creator;
    }
}
