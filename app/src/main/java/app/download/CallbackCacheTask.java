/*
 * Delivers download outcomes to a weakly held DownloadCallback and mirrors them to an optional
 * ImageTarget cast to ProxyVideoLoader.ProgressCallback. Each method returns early when the
 * callback is gone, so the listener then hears nothing either.
 */
package app.download;

import android.net.Uri;

import b.f.m.video.loader.ProxyVideoLoader;

public class CallbackCacheTask extends CacheTask<DownloadCallback> {
    public final ImageTarget listener;

    public CallbackCacheTask(ImageLoader manager, String key, DownloadCallback callback, UriTarget request, ImageTarget target) {
        super(key, callback, manager, request);
        this.listener = target;
    }

    @Override
    public void deliverResult(Uri uri, ImageLoader.LoadSource loadedFrom) {
        DownloadCallback callback = getTarget();
        if (callback == null) {
            return;
        }

        // The listener is told of completion only after the callback's onLoaded returns.
        callback.onLoaded(uri, loadedFrom);
        if (listener != null) {
            ((ProxyVideoLoader.ProgressCallback) listener).onComplete();
        }
    }

    @Override
    public void onCancel() {
        DownloadCallback callback = getTarget();
        if (callback == null) {
            return;
        }

        // Cancellation reaches the callback as a failed load, then reaches the listener as an
        // error.
        callback.onLoadFailed();
        if (listener != null) {
            ((ProxyVideoLoader.ProgressCallback) listener).onError();
        }
    }

    @Override
    public void onProgress(int progress) {
        // Progress goes only to the listener; the callback is fetched just to confirm it is still
        // reachable.
        DownloadCallback callback = getTarget();
        if (callback == null) {
            return;
        }

        if (listener != null) {
            ((ProxyVideoLoader.ProgressCallback) listener).onProgress(progress);
        }
    }
}
