/*
 * Assembles a new MediaUploader on each get() call and queries the resolver, compressor and config
 * providers afresh every time. Whether those parts are shared between uploaders therefore depends
 * on how the providers are bound.
 */
package upload.media;

import javax.inject.Provider;

public final class MediaUploaderFactory implements Provider<MediaUploader> {
	public final Provider<MediaTypeResolver> resolverProvider;
	public final Provider<VideoCompressor> tempStoreProvider;
	public final Provider<UploadConfig> configProvider;

	public MediaUploaderFactory(Provider<MediaTypeResolver> resolverProvider, Provider<VideoCompressor> tempStoreProvider, Provider<UploadConfig> configProvider) {
		this.resolverProvider = resolverProvider;
		this.tempStoreProvider = tempStoreProvider;
		this.configProvider = configProvider;
	}

	@Override
	public MediaUploader get() {
		return new MediaUploader(resolverProvider.get(), tempStoreProvider.get(), configProvider.get());
	}
}
