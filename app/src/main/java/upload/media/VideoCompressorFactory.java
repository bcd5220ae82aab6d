/*
 * Creates a VideoCompressor on each get() call from a Context provider and a UriFileCopier
 * provider. The copier later makes MediaUploader's temporary copy of the picked stream.
 */
package upload.media;

import android.content.Context;

import javax.inject.Provider;
import app.uri.UriFileCopier;

public final class VideoCompressorFactory implements Provider<VideoCompressor> {
	public final Provider<Context> contextProvider;
	public final Provider<UriFileCopier> storageProvider;

	public VideoCompressorFactory(Provider<Context> contextProvider, Provider<UriFileCopier> storageProvider) {
		this.contextProvider = contextProvider;
		this.storageProvider = storageProvider;
	}

	@Override
	public VideoCompressor get() {
		return new VideoCompressor(contextProvider.get(), storageProvider.get());
	}
}
