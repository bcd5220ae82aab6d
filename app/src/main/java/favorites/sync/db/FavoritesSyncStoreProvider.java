/*
 * Builds a FavoritesSyncStore for dependency injection: each get() asks the database provider for
 * a database and wraps it in a new store.
 */
package favorites.sync.db;

import javax.inject.Provider;

public final class FavoritesSyncStoreProvider implements Provider {
    public final Provider<FavoritesDatabase> dbProvider;

    public FavoritesSyncStoreProvider(Provider<FavoritesDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public Object get() {
        FavoritesDatabase favoritesDatabase = dbProvider.get();
        return new FavoritesSyncStore(favoritesDatabase);
    }
}
