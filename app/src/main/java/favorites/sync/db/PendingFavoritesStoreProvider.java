package favorites.sync.db;

import d.a.a_2;

public final class PendingFavoritesStoreProvider implements a_2 {
    public final a_2<FavoritesDatabase> dbProvider;

    public PendingFavoritesStoreProvider(a_2<FavoritesDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public Object get() {
        // Creates a new store on each call around whatever database the provider returns.
        FavoritesDatabase favoritesDatabase = dbProvider.get();
        return new PendingFavoritesStore(favoritesDatabase);
    }
}
