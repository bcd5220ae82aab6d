/*
 * Supplies a new FavoritesDatabase for the current Context on every get call, with no caching in
 * this class.
 */
package favorites.sync.db;

import android.content.Context;

import javax.inject.Provider;

public final class FavoritesDatabaseProvider implements Provider {
    public final Provider<Context> contextProvider;

    public FavoritesDatabaseProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new FavoritesDatabase(context);
    }
}
