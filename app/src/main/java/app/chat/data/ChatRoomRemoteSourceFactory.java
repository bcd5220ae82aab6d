/*
 * Supplies ChatRoomRemoteSource instances for injection, taking the executor, URL provider and
 * JSON parser from their providers and passing them to the constructor. Each get call queries all
 * three providers again and builds a new source. As a result, every source keeps its own
 * syncVersion counter.
 */
package app.chat.data;

import app.core.request.RequestExecutor;

public final class ChatRoomRemoteSourceFactory implements javax.inject.Provider {
    public final javax.inject.Provider<RequestExecutor> httpClientProvider;
    public final javax.inject.Provider<ChatUrls> urlProviderProvider;
    public final javax.inject.Provider<ChatJsonParser> responseHandlerProvider;

    public ChatRoomRemoteSourceFactory(javax.inject.Provider<RequestExecutor> provider, javax.inject.Provider<ChatUrls> provider2, javax.inject.Provider<ChatJsonParser> provider3) {
        this.httpClientProvider = provider;
        this.urlProviderProvider = provider2;
        this.responseHandlerProvider = provider3;
    }

    @Override
    public Object get() {
        RequestExecutor httpClient = httpClientProvider.get();
        ChatUrls urlProvider = this.urlProviderProvider.get();
        Object responseHandler = responseHandlerProvider.get();
        return new ChatRoomRemoteSource(httpClient, urlProvider, (ChatJsonParser) responseHandler);
    }
}
