package app.gallery.local;

import android.content.Context;

import app.media.storage.MediaVideoSaver;
import app.media2.ImageSaver;

/**
 * Video saver that fetches through the offline-first file uri fetcher.
 */
public class LocalFetcher extends MediaVideoSaver {
    public LocalFetcher(Context context, FileUriFetcher fetcher, ImageSaver imageSaver) {
        super(context, fetcher, imageSaver);
    }
}
