/*
 * Supplies a new PendingFavoritesStore over the injected FavoritesDatabase on every get call.
 */
package favorites.sync.db;

import javax.inject.Provider;

public final class PendingFavoritesStoreProvider implements Provider {
    public final Provider<FavoritesDatabase> dbProvider;

    public PendingFavoritesStoreProvider(Provider<FavoritesDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public Object get() {
        FavoritesDatabase favoritesDatabase = dbProvider.get();
        return new PendingFavoritesStore(favoritesDatabase);
    }
}
