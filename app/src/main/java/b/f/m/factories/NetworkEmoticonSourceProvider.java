/*
 * Wraps a Provider of NetworkEmoticonSource and passes its instance through. get() asks the
 * wrapped provider on every call, so any caching is up to it. A null result throws
 * NullPointerException instead of being returned.
 */
package b.f.m.factories;

import app.emoticon.store.NetworkEmoticonSource;

public final class NetworkEmoticonSourceProvider implements javax.inject.Provider {

    public final ApplicationModule module;
    public final javax.inject.Provider<NetworkEmoticonSource> provider;

    public NetworkEmoticonSourceProvider(ApplicationModule module, javax.inject.Provider<NetworkEmoticonSource> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        NetworkEmoticonSource instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;

    }
}
