/*
 * Loads video files through the shared ImageLoader and passes download events to a video page.
 * load and preload enqueue requests, and cancelRequest and clearCache act on the same loader and
 * its file cache. getUri resolves a URL to a URI by running a fetch task synchronously.
 * ProgressCallback converts error, progress and completion events into updates on the page holder,
 * as long as that holder is still available.
 */
package b.f.m.video.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import app.download.DownloadEnqueuer;
import app.download.FileCache;
import app.download.ImageFetchTask;
import app.download.ImageLoader;
import app.download.NoOpDownloadCallback;
import app.download.RequestCreator2;
import app.download.SimpleCacheTask;
import app.download.UriTarget;
import app.gallery.model.GalleryItem;
import app.gallery.model.VideoItem;
import app.gallery.pages.ItemRenderer;
import app.gallery.pages.VideoPageAdapter;
import app.gallery.pages.VideoProgressListener;

import com.zalvarex.memedroidpro.R;

import java.io.File;
import java.io.IOException;

public class ProxyVideoLoader implements VideoLoader {
    public final ImageLoader proxy;

    public ProxyVideoLoader(Context context) {
        this.proxy = ImageLoader.getInstance(context);
    }

    /**
     * The listener receives download callbacks, while the Callback2 is wrapped in a
     * ProgressCallback for progress and result handling.
     */
    @Override
    public void load(String url, LoadListener listener, Callback2 callback) {
        ((DownloadEnqueuer)this.proxy.load(url)).enqueue(listener, new ProgressCallback(callback));
    }

    /**
     * Enqueues with a callback that ignores results and no progress options, which warms the cache
     * without UI updates.
     */
    @Override
    public void preload(String url) {
        DownloadEnqueuer request = (DownloadEnqueuer)this.proxy.load(url);
        request.enqueue(new NoOpDownloadCallback(request), null);
    }

    @Override
    public void cancelRequest(LoadListener listener) {
        this.proxy.cancelRequest(listener);
    }

    /**
     * The loader's cache must be a FileCache. Only files directly inside its directory are
     * checked.
     */
    @Override
    public void clearCache() {
        FileCache cache = (FileCache)this.proxy.cache;
        File[] files = cache.directoryProvider.getDirectory().listFiles();
        int count = files.length;

        // Delete cached files older than the maximum age
        for(int index = 0; index < count; ++index) {
            File file = files[index];
            long lastModified = file.lastModified();
            // The absolute value also counts files dated in the future. For example, a file
            // modified 10 minutes ago has an age of 600000 ms and is deleted only if that exceeds
            // FileCache.maxAgeMillis.
            long difference = lastModified - System.currentTimeMillis();
            long age = Math.abs(difference);
            // A lastModified of 0 means the time is unknown, so those files are kept.
            if (lastModified > 0L && age > FileCache.maxAgeMillis) {
                file.delete();
            }
        }

    }

    /**
     * Builds the cache file name from the target URI, then runs the fetch task on the calling
     * thread to resolve the URI.
     */
    @Override
    public Uri getUri(String url) throws IOException {
        DownloadEnqueuer request = (DownloadEnqueuer)this.proxy.load(url);
        UriTarget target = request.buildUri();
        String uri = target.uri.toString();
        String cacheFile = request.manager.storage.cacheFile(uri);
        SimpleCacheTask cacheTask = new SimpleCacheTask(request.manager, cacheFile, target, null);

        try {
            ImageFetchTask fetchTask = new ImageFetchTask(request.manager, request.manager.dispatcher, request.manager.cache, request.manager.downloader, request.manager.storage, cacheTask);
            return fetchTask.resolveUri();
        } catch (InterruptedException e) {
            throw new IOException("Interrupted");
        }
    }

    /**
     * Requires the wrapped callback to be a VideoProgressListener; each method casts it and does
     * nothing once the page holder has been released.
     */
    public class ProgressCallback implements RequestCreator2.RequestOptions {
        public final VideoLoader.Callback2 callback;

        public ProgressCallback(VideoLoader.Callback2 callback) {
            this.callback = callback;
        }

        /**
         * Marks the video as not ready, hides the progress label (8 is View.GONE) and resets the
         * item to NOT_LOADED.
         */
        public void onError() {
            VideoProgressListener progressListener = (VideoProgressListener)this.callback;
            VideoPageAdapter.VideoPageHolder holder = (VideoPageAdapter.VideoPageHolder)progressListener.holderRef.get();
            if (holder != null) {
                holder.videoReady = false;
                holder.progressLabel.setVisibility(8);
                progressListener.item.setLoadState(GalleryItem.LoadState.NOT_LOADED);
                // If a preview is already shown, it is kept: controls are refreshed and a short
                // toast reports the error. Otherwise the feedback view shows the error in place of
                // the content.
                if (holder.previewLoaded) {
                    progressListener.parent.updateControls(holder);
                    holder.feedbackView.hideContent();
                    Toast.makeText(holder.feedbackView.getContext(), R.string.error_loading_video_or_gif, 0).show();
                } else {
                    holder.feedbackView.showErrorCode(R.string.error_loading_video_or_gif, true);
                }

                ItemRenderer.RenderListener eventListener = progressListener.parent.listener;
                if (eventListener != null) {
                    ItemRenderer.RenderListener adapter = (ItemRenderer.RenderListener)eventListener;
                }
            }

        }

        /**
         * Shows the label (0 is View.VISIBLE) with the raw percent, for example 42 becomes 42%.
         */
        public void onProgress(int percent) {
            VideoPageAdapter.VideoPageHolder holder = (VideoPageAdapter.VideoPageHolder)((VideoProgressListener)this.callback).holderRef.get();
            if (holder != null) {
                holder.progressLabel.setVisibility(0);
                holder.progressLabel.setText(percent + "%");
            }

        }

        /**
         * Enables play/pause, marks the item FULL_LOADED and reports the item and its position to
         * the render listener if one is set.
         */
        public void onComplete() {
            VideoProgressListener progressListener = (VideoProgressListener)this.callback;
            VideoPageAdapter.VideoPageHolder holder = (VideoPageAdapter.VideoPageHolder)progressListener.holderRef.get();
            if (holder != null) {
                holder.playPauseButton.setClickable(true);
                progressListener.item.setLoadState(GalleryItem.LoadState.FULL_LOADED);
                // Alpha 0 makes the video view fully transparent, although its layout space is
                // kept.
                holder.videoView.setAlpha(0.0F);
                ItemRenderer.RenderListener eventListener = progressListener.parent.listener;
                if (eventListener != null) {
                    VideoItem item = progressListener.item;
                    int position = progressListener.position;
                    ((ItemRenderer.RenderListener)eventListener).onItemLoaded(item, position);
                }
            }

        }
    }
}
