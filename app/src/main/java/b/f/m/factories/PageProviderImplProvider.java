/*
 * Forwards the PageProviderImpl from the injected provider, rejecting null with the same
 * NullPointerException message the other pass-through providers in this package use.
 */
package b.f.m.factories;

import app.gallery.random.PageProviderImpl;

public final class PageProviderImplProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<PageProviderImpl> provider;

    public PageProviderImplProvider(ApplicationModule module, javax.inject.Provider<PageProviderImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Returns the supplied page provider unchanged; a null value throws NullPointerException here
     * rather than later.
     */
    @Override
    public Object get() {
        final PageProviderImpl instance = provider.get();
        // The check runs on every call, so a provider that returns null on a later call still
        // fails here and not in the caller.
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
