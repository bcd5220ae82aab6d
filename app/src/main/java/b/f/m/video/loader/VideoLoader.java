/*
 * Contract for loading, preloading, cancelling, cache clearing and URI resolution of video files
 * by URL.
 */
package b.f.m.video.loader;

import android.net.Uri;

import java.io.IOException;

public interface VideoLoader {
    /**
     * Marker type for progress callbacks; implementations cast it to the concrete type they need.
     */
    interface Callback2 {
    }

    void load(String url, LoadListener listener, VideoLoader.Callback2 callback);

    void preload(String url);

    void cancelRequest(LoadListener listener);

    void clearCache();

    Uri getUri(String url) throws IOException;
}
