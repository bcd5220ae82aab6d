/*
 * Provider that assembles an ItemApiImpl from four injected providers and asks each of them for a
 * value on every get call, so whether instances are shared depends on those providers.
 */
package app.feed.data;

import app.core.request.RequestExecutor;
import javax.inject.Provider;

public final class ItemApiFactory implements Provider {
    public final Provider<ApiConfig> configProvider;
    public final Provider<RequestExecutor> clientProvider;
    public final Provider<ItemJsonParser> parserProvider;
    public final Provider<ApiResponseParser> responseCheckerProvider;

    public ItemApiFactory(Provider<ApiConfig> configProvider,
                          Provider<RequestExecutor> clientProvider,
                          Provider<ItemJsonParser> parserProvider,
                          Provider<ApiResponseParser> responseCheckerProvider) {
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.parserProvider = parserProvider;
        this.responseCheckerProvider = responseCheckerProvider;
    }

    @Override
    public Object get() {
        final ApiConfig config = configProvider.get();
        final RequestExecutor client = clientProvider.get();
        final ItemJsonParser parser = parserProvider.get();
        final ApiResponseParser responseChecker = responseCheckerProvider.get();
        return new ItemApiImpl(config, client, parser, responseChecker);
    }
}
