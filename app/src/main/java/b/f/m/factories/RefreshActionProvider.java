/*
 * Forwards the RefreshActionImpl supplied by a wrapped Provider. get() delegates each time and
 * adds no caching. It raises NullPointerException rather than returning a null action.
 */
package b.f.m.factories;

import app.core.main.refresh.RefreshActionImpl;

public final class RefreshActionProvider implements javax.inject.Provider {

    public final ApplicationModule module;
    public final javax.inject.Provider<RefreshActionImpl> provider;

    public RefreshActionProvider(ApplicationModule module, javax.inject.Provider<RefreshActionImpl> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        RefreshActionImpl instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
