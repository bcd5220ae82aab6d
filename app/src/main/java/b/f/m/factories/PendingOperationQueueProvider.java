/*
 * Passes through the FavoritesSyncQueue from a wrapped Provider. Each get() calls that provider
 * anew and stores nothing here. A null queue is rejected with a NullPointerException, so callers
 * never receive null.
 */
package b.f.m.factories;

import favorites.sync.FavoritesSyncQueue;

public final class PendingOperationQueueProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<FavoritesSyncQueue> provider;

    public PendingOperationQueueProvider(ApplicationModule module, javax.inject.Provider<FavoritesSyncQueue> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        final FavoritesSyncQueue instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
