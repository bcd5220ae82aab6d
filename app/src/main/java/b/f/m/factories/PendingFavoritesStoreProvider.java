package b.f.m.factories;

import favorites.sync.db.PendingFavoritesStore;

/**
 * Returns the supplied store unchanged; a null value throws NullPointerException here rather than
 * later in its consumers.
 */
public final class PendingFavoritesStoreProvider implements d.a.a_2 {

    public final ApplicationModule module;
    public final d.a.a_2<PendingFavoritesStore> provider;

    public PendingFavoritesStoreProvider(ApplicationModule module, d.a.a_2<PendingFavoritesStore> provider) {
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
