/*
 * Creates an UploadConfig on each get() call, drawing a UriFileCopier and a Context from the
 * injected providers every time.
 */
package upload.media;

import android.content.Context;

import javax.inject.Provider;
import app.uri.UriFileCopier;

public final class UploadConfigFactory implements Provider<UploadConfig> {
	public final Provider<UriFileCopier> storageProvider;
	public final Provider<Context> contextProvider;

	public UploadConfigFactory(Provider<UriFileCopier> storageProvider, Provider<Context> contextProvider) {
		this.storageProvider = storageProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public UploadConfig get() {
		return new UploadConfig(storageProvider.get(), contextProvider.get());
	}
}
