/*
 * Relays the PendingFavoritesStore from a wrapped Provider. get() delegates on every call, so
 * whether one store is shared depends on that provider. A null instance becomes a
 * NullPointerException instead of a return value.
 */
package b.f.m.factories;

import favorites.sync.db.PendingFavoritesStore;

public final class PendingFavoritesStoreProvider implements javax.inject.Provider {

    public final ApplicationModule module;
    public final javax.inject.Provider<PendingFavoritesStore> provider;

    public PendingFavoritesStoreProvider(ApplicationModule module, javax.inject.Provider<PendingFavoritesStore> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        PendingFavoritesStore instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
