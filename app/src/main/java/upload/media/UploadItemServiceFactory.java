/*
 * Builds a new UploadItemService on each get() call and asks both providers again every time, so
 * the executor and base URL are whatever those bindings yield at that moment.
 */
package upload.media;

import app.core.request.RequestExecutor;
import javax.inject.Provider;

public final class UploadItemServiceFactory implements Provider<UploadItemService> {
	public final Provider<RequestExecutor> uploadClientProvider;
	public final Provider<ApiBaseUrl> baseUrlProvider;

	public UploadItemServiceFactory(Provider<RequestExecutor> uploadClientProvider, Provider<ApiBaseUrl> baseUrlProvider) {
		this.uploadClientProvider = uploadClientProvider;
		this.baseUrlProvider = baseUrlProvider;
	}

	@Override
	public UploadItemService get() {
		return new UploadItemService(uploadClientProvider.get(), baseUrlProvider.get());
	}
}
