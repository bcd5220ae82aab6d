/*
 * Media saver for the local gallery that forwards its context, the offline-first FileUriFetcher
 * and the image saver to MediaVideoSaver.
 */
package app.gallery.local;

import android.content.Context;

import app.media.storage.MediaVideoSaver;
import app.core.platform.media.MediaStoreImageSaver;

public class LocalFetcher extends MediaVideoSaver {
    public LocalFetcher(Context context, FileUriFetcher fetcher, MediaStoreImageSaver imageSaver) {
        super(context, fetcher, imageSaver);
    }
}
