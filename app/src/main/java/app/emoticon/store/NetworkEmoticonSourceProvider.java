/*
 * Wraps three providers into a factory for network emoticon sources; nothing is cached, so each
 * source gets whatever its three providers return at that moment.
 */
package app.emoticon.store;

import app.core.request.RequestExecutor;

/**
 * Builds a new NetworkEmoticonSource on every get(), resolving the client, config and parser each
 * time.
 */
public final class NetworkEmoticonSourceProvider implements javax.inject.Provider {
    public final javax.inject.Provider<RequestExecutor> clientProvider;
    public final javax.inject.Provider<EmoticonName> configProvider;
    public final javax.inject.Provider<EmoticonListParser> serializerProvider;

    public NetworkEmoticonSourceProvider(javax.inject.Provider<RequestExecutor> provider, javax.inject.Provider<EmoticonName> provider1, javax.inject.Provider<EmoticonListParser> provider2) {
        clientProvider = provider;
        configProvider = provider1;
        serializerProvider = provider2;
    }

    @Override
    public Object get() {
        // The providers are called in argument order, and an exception from any of them stops the
        // source from being built. The raw Provider type means callers cast the Object.
        return new NetworkEmoticonSource(clientProvider.get(), configProvider.get(), serializerProvider.get());
    }
}
