package app.gallery.pages;

import app.image.load.AppImageLoader;
import d.a.a_2;

/**
 * Each get() takes a loader from the provider and builds a new ImagePageBinder.
 */
public final class ImagePageBinderFactory implements a_2 {

	public final a_2<AppImageLoader> sourceProvider;

	public ImagePageBinderFactory(a_2<AppImageLoader> sourceProvider) {
		this.sourceProvider = sourceProvider;
	}

	@Override
	public Object get() {
		final AppImageLoader source = sourceProvider.get();
		return new ImagePageBinder(source);
	}
}
