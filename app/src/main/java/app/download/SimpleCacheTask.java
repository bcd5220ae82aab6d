/*
 * Cache request with no target object: it passes a null target to CacheTask. It forwards
 * completion, cancellation and progress straight to an optional ImageTarget cast to
 * ProxyVideoLoader.ProgressCallback. Unlike CallbackCacheTask, it has no weak callback to check,
 * so the listener hears every event.
 */
package app.download;

import android.net.Uri;

import b.f.m.video.loader.ProxyVideoLoader;

public class SimpleCacheTask extends CacheTask<Void> {
    public final ImageTarget listener;

    public SimpleCacheTask(ImageLoader manager, String key, UriTarget request, ImageTarget listener) {
        super(key, null, manager, request);
        this.listener = listener;
    }

    @Override
    public void deliverResult(Uri uri, ImageLoader.LoadSource loadedFrom) {
        ImageTarget listener = this.listener;
        if (listener != null) {
            ((ProxyVideoLoader.ProgressCallback) listener).onComplete();
        }
    }

    @Override
    public void onCancel() {
        ImageTarget listener = this.listener;
        if (listener != null) {
            ((ProxyVideoLoader.ProgressCallback) listener).onError();
        }
    }

    @Override
    public void onProgress(int progress) {
        ImageTarget listener = this.listener;
        if (listener != null) {
            ((ProxyVideoLoader.ProgressCallback) listener).onProgress(progress);
        }
    }
}
