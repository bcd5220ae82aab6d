package app.gallery.pages;

import d.a.a_2;

/**
 * Builds a new GalleryItemAdapter on every get(). Both providers are asked again each time.
 */
public final class VideoPresenterFactory implements a_2<GalleryItemAdapter> {

    public final a_2<ImagePageBinder> imageBinderProvider;
    public final a_2<VideoPageAdapter> adapterProvider;


    public VideoPresenterFactory(a_2<ImagePageBinder> imageBinderProvider,
                                 a_2<VideoPageAdapter> adapterProvider) {
        this.imageBinderProvider = imageBinderProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public GalleryItemAdapter get() {
        return new GalleryItemAdapter(imageBinderProvider.get(), adapterProvider.get());
    }
}
