/*
 * Declares the two outcomes a download reports: failure, or the loaded uri together with where it
 * came from.
 */
package app.download;

import android.net.Uri;

public interface DownloadCallback {
    void onLoadFailed();
    void onLoaded(Uri uri, ImageLoader.LoadSource loadedFrom);
}
