/*
 * Returns the FavoritesStoreImpl from a wrapped Provider. Each get() delegates again, so whether
 * callers share one store depends on that provider. A null result is refused with a
 * NullPointerException.
 */
package b.f.m.factories;

import app.favorites.store.FavoritesStoreImpl;

public final class FavoritesObservableProvider implements javax.inject.Provider {

    public final ApplicationModule module;
    public final javax.inject.Provider<FavoritesStoreImpl> provider;

    public FavoritesObservableProvider(ApplicationModule module, javax.inject.Provider<FavoritesStoreImpl> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        FavoritesStoreImpl instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
