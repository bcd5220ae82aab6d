/*
 * Wraps a Provider of ConnectionFlagAdapter and passes its instance through. get() asks the
 * wrapped provider on every call, so any caching is up to it. A null result throws
 * NullPointerException instead of being returned.
 */
package b.f.m.factories;

import app.ui.binding.ConnectionFlagAdapter;

public final class ConnectionFlagAdapterProvider implements javax.inject.Provider {

    public final ApplicationModule module;
    public final javax.inject.Provider<ConnectionFlagAdapter> provider;

    public ConnectionFlagAdapterProvider(ApplicationModule module, javax.inject.Provider<ConnectionFlagAdapter> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        ConnectionFlagAdapter instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
