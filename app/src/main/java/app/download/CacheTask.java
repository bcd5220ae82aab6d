/*
 * Base for a pending download request. It holds the request's cache key, loader, target uri and a
 * weak reference to a target object, and leaves delivery, cancellation and progress reporting to
 * subclasses.
 */
package app.download;

import android.net.Uri;

import java.lang.ref.WeakReference;

public abstract class CacheTask<T> {
    public final UriTarget request;
    public final ImageLoader manager;
    public final String key;
    /**
     * Weakly held, so getTarget returns null once the target is collected, and subclasses then
     * skip delivery.
     */
    public final WeakReference<T> targetRef;

    // Once set, progress updates are no longer delivered.
    public boolean finished;

    public CacheTask(String key, T target, ImageLoader manager, UriTarget request) {
        this.key = key;
        this.manager = manager;
        this.request = request;
        this.targetRef = new WeakReference<>(target);
    }

    public T getTarget() {
        return targetRef.get();
    }

    public abstract void deliverResult(Uri uri, ImageLoader.LoadSource loadedFrom);

    public abstract void onCancel();

    public abstract void onProgress(int progress);
}
