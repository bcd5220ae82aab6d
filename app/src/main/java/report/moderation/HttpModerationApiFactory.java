/*
 * Builds a new HttpModerationApi on each get() from the client, item parser and response parser
 * that its three providers supply, read in that order. It does no caching of its own;
 * ReportFragment passes it into ModerationApiModule and memoizes that provider with DoubleCheck.
 */
package report.moderation;

import app.feed.data.ApiResponseParser;
import app.feed.data.ItemJsonParser;
import app.core.request.RequestExecutor;

public final class HttpModerationApiFactory implements javax.inject.Provider<HttpModerationApi> {

	public final javax.inject.Provider<RequestExecutor> clientProvider;
	public final javax.inject.Provider<ItemJsonParser> itemMapperProvider;
	public final javax.inject.Provider<ApiResponseParser> responseHandlerProvider;

	public HttpModerationApiFactory(javax.inject.Provider<RequestExecutor> clientProvider, javax.inject.Provider<ItemJsonParser> itemMapperProvider, javax.inject.Provider<ApiResponseParser> responseHandlerProvider) {
		this.clientProvider = clientProvider;
		this.itemMapperProvider = itemMapperProvider;
		this.responseHandlerProvider = responseHandlerProvider;
	}

	@Override
	public HttpModerationApi get() {
		RequestExecutor client = clientProvider.get();
		ItemJsonParser itemMapper = itemMapperProvider.get();
		ApiResponseParser responseHandler = responseHandlerProvider.get();
		return new HttpModerationApi(client, itemMapper, responseHandler);
	}

}
