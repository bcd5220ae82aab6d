package app.chat.data;

import app.core.request.RequestExecutor;

/**
 * Builds a new ChatRoomRemoteSource on every get(), taking each dependency from its provider at
 * that moment.
 */
public final class ChatRoomRemoteSourceFactory implements d.a.a_2 {
    public final d.a.a_2<RequestExecutor> httpClientProvider;
    public final d.a.a_2<ChatUrls> urlProviderProvider;
    public final d.a.a_2<ChatJsonParser> responseHandlerProvider;

    public ChatRoomRemoteSourceFactory(d.a.a_2<RequestExecutor> provider, d.a.a_2<ChatUrls> provider2, d.a.a_2<ChatJsonParser> provider3) {
        this.httpClientProvider = provider;
        this.urlProviderProvider = provider2;
        this.responseHandlerProvider = provider3;
    }

    @Override
    public Object get() {
        RequestExecutor httpClient = httpClientProvider.get();
        ChatUrls urlProvider = this.urlProviderProvider.get();
        Object responseHandler = responseHandlerProvider.get();
        // Throws ClassCastException if the provider yields anything other than a ChatJsonParser.
        return new ChatRoomRemoteSource(httpClient, urlProvider, (ChatJsonParser) responseHandler);
    }
}
