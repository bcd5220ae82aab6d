package favorites.sync.db;

import d.a.a_2;

public final class FavoritesSyncStoreProvider implements a_2 {
    public final a_2<FavoritesDatabase> dbProvider;

    public FavoritesSyncStoreProvider(a_2<FavoritesDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public Object get() {
        FavoritesDatabase favoritesDatabase = dbProvider.get();
        return new FavoritesSyncStore(favoritesDatabase);
    }
}
