package b.f.m.factories;

import app.favorites.store.FavoritesStoreImpl;

public final class FavoritesObservableProvider implements d.a.a_2 {

    public final ApplicationModule module;
    public final d.a.a_2<FavoritesStoreImpl> provider;

    public FavoritesObservableProvider(ApplicationModule module, d.a.a_2<FavoritesStoreImpl> provider) {
        this.module = module;
        this.provider = provider;
    }


    /**
     * Returns the supplied observable unchanged, throwing NullPointerException at once if it is
     * null rather than when first observed.
     */
    @Override
    public Object get() {
        FavoritesStoreImpl instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
