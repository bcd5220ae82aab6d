/*
 * Page binder for the local gallery, built on the offline-first FileCacheSource.
 */
package app.gallery.local;

import app.gallery.pages.ImagePageBinder;

public class LocalPageSource extends ImagePageBinder {
    public LocalPageSource(FileCacheSource fileSource) {
        super(fileSource);
    }
}
