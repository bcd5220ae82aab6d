/*
 * Dependency-injection provider that builds a fresh ImagePageBinder on every get(), pulling the
 * image loader from sourceProvider each time.
 */
package app.gallery.pages;

import app.image.load.AppImageLoader;
import javax.inject.Provider;

public final class ImagePageBinderFactory implements Provider {

	public final Provider<AppImageLoader> sourceProvider;

	public ImagePageBinderFactory(Provider<AppImageLoader> sourceProvider) {
		this.sourceProvider = sourceProvider;
	}

	@Override
	public Object get() {
		final AppImageLoader source = sourceProvider.get();
		return new ImagePageBinder(source);
	}
}
