package b.f.m.factories;

import app.gallery.random.PageProviderImpl;

public final class PageProviderImplProvider implements d.a.a_2 {
    public final ApplicationModule module;
    public final d.a.a_2<PageProviderImpl> provider;

    public PageProviderImplProvider(ApplicationModule module, d.a.a_2<PageProviderImpl> provider) {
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
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
