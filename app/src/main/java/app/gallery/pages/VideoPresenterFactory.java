/*
 * Supplies GalleryItemAdapter instances, each pairing an image page binder with a video page
 * adapter from injected providers.
 */
package app.gallery.pages;

import javax.inject.Provider;

/**
 * Builds a new GalleryItemAdapter on every get(). Both providers are asked again each time.
 */
public final class VideoPresenterFactory implements Provider<GalleryItemAdapter> {

    public final Provider<ImagePageBinder> imageBinderProvider;
    public final Provider<VideoPageAdapter> adapterProvider;


    public VideoPresenterFactory(Provider<ImagePageBinder> imageBinderProvider,
                                 Provider<VideoPageAdapter> adapterProvider) {
        this.imageBinderProvider = imageBinderProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public GalleryItemAdapter get() {
        // Java evaluates arguments left to right, so the image binder is always resolved before
        // the video adapter.
        return new GalleryItemAdapter(imageBinderProvider.get(), adapterProvider.get());
    }
}
