package app.core.main.gallery.ui.pages;

/**
 * Holds the callbacks a gallery screen's host activity answers.
 */
public final class GalleryFragment {

    private GalleryFragment() {
    }

    public interface GalleryCallbacks {
        /** onList is true while the gallery shows its list rather than a single item. */
        void onAdPositionChanged(boolean onList);

        /** Opens the comments of an item, scrolled to a comment (0 for none). */
        void openComments(long itemId, long commentId);
    }
}
