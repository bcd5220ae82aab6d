/*
 * Runnable that shows the fragment's item info dialog when run and does nothing else.
 */
package app.gallery.pages;

public class RefreshRunnable implements Runnable {

    public final BaseGalleryFragment fragment;

    public RefreshRunnable(BaseGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showItemInfoDialog();
    }
}
