/*
 * Holds the screen, the image task and the host given at construction, plus a Callback listener
 * that keeps a back-reference to this presenter. Callback is created in a field initializer, so it
 * exists before the constructor assigns the other fields. onLoadingFinished is static and casts
 * the screen to GalleryFragment, so a presenter built with any other Screen makes it throw
 * ClassCastException.
 */
package app.gallery.presenter;

import android.view.View;

import app.usecase.task.ImageTask;
import app.gallery.host.Host;
import app.gallery.list.Screen;
import app.gallery.fragment.GalleryFragment;

/**
 * Gallery presenter: wires the fragment and use case.
 * */
public class Presenter {
    public final Screen screen;
    public final ImageTask useCase;
    public final Host host;
    public final ImageTask.TaskListener callback = new Callback(this);

    /**
     * The listener handed to the use case; its tasks reach the presenter through it.
     */
    public static final class Callback implements ImageTask.TaskListener {
        public final Presenter presenter;

        public Callback(Presenter presenter) {
            this.presenter = presenter;
        }
    }

    public Presenter(Screen fragment, ImageTask useCase, Host holder) {
        this.screen = fragment;
        this.useCase = useCase;
        this.host = holder;
    }

    /**
     * Hides the progress view and shows the error text. When the fragment has no view holder yet,
     * nothing changes.
     */
    public static void onLoadingFinished(Presenter presenter) {
        GalleryFragment galleryFragment = (GalleryFragment) presenter.screen;
        GalleryFragment.ViewHolder viewHolder = galleryFragment.holder;
        if (viewHolder != null) {
            viewHolder.progressView.setVisibility(View.GONE);
            galleryFragment.holder.errorText.setVisibility(View.VISIBLE);
        }
    }

}
