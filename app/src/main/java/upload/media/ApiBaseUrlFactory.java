/*
 * Builds a new ApiBaseUrl on every get() call, reading the URL string from the injected provider
 * each time.
 */
package upload.media;

import javax.inject.Provider;

public final class ApiBaseUrlFactory implements Provider<ApiBaseUrl> {
	public final Provider<String> urlProvider;

	public ApiBaseUrlFactory(Provider<String> urlProvider) {
		this.urlProvider = urlProvider;
	}

	@Override
	public ApiBaseUrl get() {
		return new ApiBaseUrl(urlProvider.get());
	}
}
