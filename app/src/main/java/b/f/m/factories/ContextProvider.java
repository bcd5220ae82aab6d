/*
 * Builds a network client with NetworkClientFactory from the Context that contextSource supplies,
 * asking for the Context again on each get call.
 */
package b.f.m.factories;

import android.content.Context;

import app.di.NetworkClientFactory;

public final class ContextProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<Context> contextSource;

    public ContextProvider(ApplicationModule module, javax.inject.Provider<Context> contextSource) {
        this.module = module;
        this.contextSource = contextSource;
    }

    /**
     * Builds a new network client from the supplied context on every call.
     */
    @Override public Object get() {
        // Fetched per call, so the client is built from whatever Context contextSource returns at
        // that moment.
        Context context = contextSource.get();
        return NetworkClientFactory.createClient(context);
    }
}
