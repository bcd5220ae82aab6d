/*
 * Forwards the FavoritesSyncStore built by a wrapped Provider. get() calls that provider each time
 * and keeps nothing itself. It throws NullPointerException instead of ever handing a null store to
 * a caller.
 */
package b.f.m.factories;

import favorites.sync.db.FavoritesSyncStore;

public final class FavoritesSyncStoreProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<FavoritesSyncStore> provider;

    public FavoritesSyncStoreProvider(ApplicationModule module, javax.inject.Provider<FavoritesSyncStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        FavoritesSyncStore instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
