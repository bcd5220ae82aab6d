/*
 * Pager adapter that wraps the local gallery's LocalSource.
 */
package app.gallery.local;

import app.gallery.pages.GalleryPagerAdapter;

public class LocalSourceAdapter extends GalleryPagerAdapter {
    public LocalSourceAdapter(LocalSource source) {
        super(source);
    }
}
