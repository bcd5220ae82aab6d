/*
 * Video page adapter for the local gallery, wired to both offline-first loaders and the
 * preferences store; the Availability it passes always reports true.
 */
package app.gallery.local;

import app.feed.data.PreferencesStore;
import app.gallery.pages.Availability;
import app.gallery.pages.VideoPageAdapter;

public class LocalRequestSource extends VideoPageAdapter {
    public LocalRequestSource(FileCacheSource fileCacheSource, FileUriFetcher fileUriFetcher, PreferencesStore preferences) {

        super(fileCacheSource, fileUriFetcher, new Availability() {
            @Override
            public boolean isAvailable() {
                return true;
            }
        }, preferences);

    }
}
