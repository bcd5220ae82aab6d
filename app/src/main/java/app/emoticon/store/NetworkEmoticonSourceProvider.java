package app.emoticon.store;

import app.core.request.RequestExecutor;

/**
 * Builds a new NetworkEmoticonSource on every get(), resolving the client, config and parser each
 * time.
 */
public final class NetworkEmoticonSourceProvider implements d.a.a_2 {
    public final d.a.a_2<RequestExecutor> clientProvider;
    public final d.a.a_2<EmoticonName> configProvider;
    public final d.a.a_2<EmoticonListParser> serializerProvider;

    public NetworkEmoticonSourceProvider(d.a.a_2<RequestExecutor> provider, d.a.a_2<EmoticonName> provider1, d.a.a_2<EmoticonListParser> provider2) {
        clientProvider = provider;
        configProvider = provider1;
        serializerProvider = provider2;
    }

    @Override
    public Object get() {
        return new NetworkEmoticonSource(clientProvider.get(), configProvider.get(), serializerProvider.get());
    }
}
