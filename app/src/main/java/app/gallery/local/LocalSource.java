/*
 * Gallery item adapter that combines the local page binder and the local request source.
 */
package app.gallery.local;

import app.gallery.pages.GalleryItemAdapter;

public class LocalSource extends GalleryItemAdapter {
    public LocalSource(LocalPageSource pageSource, LocalRequestSource requestSource) {
        super(pageSource, requestSource);
    }
}
