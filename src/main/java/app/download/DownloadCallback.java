package app.download;

import android.net.Uri;

/**
 * Callback for one download's start and result.
 */
public interface DownloadCallback {
    void onStart();
    void onComplete(Uri uri, ImageLoader.LoadSource loadedFrom);
}
