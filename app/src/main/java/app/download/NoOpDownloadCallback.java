/*
 * Ignores both download outcomes; the enqueuer argument is accepted and discarded.
 */
package app.download;

import android.net.Uri;

public class NoOpDownloadCallback implements DownloadCallback {
    public NoOpDownloadCallback(DownloadEnqueuer enqueuer) {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoaded(Uri uri, ImageLoader.LoadSource loadedFrom) {
    }
}
