/*
 * Dispatches gallery pages by runtime type: image items go to the image binder and video items to
 * the video adapter, while lifecycle, scroll and listener calls go to both. The video adapter's
 * currentPosition, written on page selection, decides which video page is left out of pausing when
 * scrolling stops or the screen resumes.
 */
package app.gallery.pages;

import android.view.View;
import android.view.ViewGroup;

import app.gallery.model.GalleryItem;
import app.gallery.model.ImageItem;
import app.gallery.model.VideoItem;

public class GalleryItemAdapter implements ItemRenderer<GalleryItem> {

    public final ImagePageBinder imageDelegate;
    public final VideoPageAdapter infoDelegate;

    public GalleryItemAdapter(ImagePageBinder imageDelegate, VideoPageAdapter infoDelegate) {
        this.imageDelegate = imageDelegate;
        this.infoDelegate = infoDelegate;
    }

    @Override
    public void onPageSelected(int pos) {
        imageDelegate.onPageSelected(pos);
        // Stored here so later setScrolling and onResume calls know which video page to exempt.
        infoDelegate.currentPosition = pos;
    }

    @Override
    public void preload(GalleryItem item) {
        if (item instanceof ImageItem) {
            imageDelegate.preload((ImageItem) item);
        } else if (item instanceof VideoItem) {
            infoDelegate.preload((VideoItem) item);
        }
    }

    @Override
    public View createView(GalleryItem item, ViewGroup parent, int pos) {
        // Stays null for an item that is neither an image nor a video.
        View view = null;
        if (item instanceof ImageItem) {
            view = imageDelegate.createView((ImageItem) item, parent, pos);
        } else if (item instanceof VideoItem) {
            view = infoDelegate.createView((VideoItem) item, parent, pos);
        }

        return view;
    }

    @Override
    public void setListener(RenderListener listener) {
        imageDelegate.listener = listener;
        infoDelegate.listener = listener;
    }

    @Override
    public void setScrolling(boolean scrolling) {
        imageDelegate.setScrolling(scrolling);
        VideoPageAdapter infoDelegate = this.infoDelegate;
        // Once scrolling settles, every video except the current page is paused; while scrolling,
        // -1, which is no page index, exempts none.
        if (!scrolling) {
            infoDelegate.pauseOthersExcept(infoDelegate.currentPosition);
        } else {
            infoDelegate.pauseOthersExcept(-1);
        }
    }

    @Override
    public void onViewRecycled(View view, int position) {
        imageDelegate.onViewRecycled(view, position);
        infoDelegate.onViewRecycled(view, position);
    }

    @Override
    public void onPause() {
        imageDelegate.onPause();
        // On pause no page is exempted, unlike onResume, which exempts the current one.
        infoDelegate.pauseOthersExcept(-1);
    }

    @Override
    public void onResume() {
        imageDelegate.onResume();
        VideoPageAdapter infoDelegate = this.infoDelegate;
        infoDelegate.pauseOthersExcept(infoDelegate.currentPosition);
    }
}
