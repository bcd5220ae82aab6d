package app.gallery.pages;

import android.view.View;
import android.view.ViewGroup;

import app.gallery.model.GalleryItem;

/**
 * Renders one kind of gallery item as a page, and follows the host's pause, resume and recycling.
 */
public interface ItemRenderer<E extends GalleryItem> {

    void onPageSelected (int position);

    void setListener (RenderListener listener);

    void onViewRecycled (View view, int position);

    void setScrolling (boolean bool);

    View createView (E item, ViewGroup parent, int position);

    void preload (E item);

    void onPause ();

    void onResume ();

    interface RenderListener {
        void onStartLoad ();
        void onItemLoaded (GalleryItem item, int position);
        void onItemLoadError ();
    }
}
