/*
 * Creates a fresh MediaTypeResolver on each get() call, bound to whatever Context the injected
 * provider yields at that moment.
 */
package upload.media;

import android.content.Context;

import javax.inject.Provider;

public final class MediaTypeResolverFactory implements Provider<MediaTypeResolver> {
	public final Provider<Context> contextProvider;

	public MediaTypeResolverFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public MediaTypeResolver get() {
		return new MediaTypeResolver(contextProvider.get());
	}
}
