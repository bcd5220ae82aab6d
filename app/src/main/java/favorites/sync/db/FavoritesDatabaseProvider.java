package favorites.sync.db;

import android.content.Context;

import d.a.a_2;

public final class FavoritesDatabaseProvider implements a_2 {
    public final a_2<Context> contextProvider;

    public FavoritesDatabaseProvider(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Returns a new FavoritesDatabase on every call rather than a shared instance.
        Context context = contextProvider.get();
        return new FavoritesDatabase(context);
    }
}
