package app.tags.module;

import app.feed.data.ApiConfig;

/**
 * Module of the upload screen's component: supplies the base url the upload endpoint is built on.
 */
public final class ComponentModule {

	public String baseUrl(ApiConfig config) {
		return config.baseUrl;
	}
}
