package b.f.m.factories;

import favorites.sync.FavoritesSyncQueue;

public final class PendingOperationQueueProvider implements d.a.a_2 {
    public final ApplicationModule module;
    public final d.a.a_2<FavoritesSyncQueue> provider;

    public PendingOperationQueueProvider(ApplicationModule module, d.a.a_2<FavoritesSyncQueue> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Returns the supplied queue unchanged; a null value throws NullPointerException here rather
     * than when operations are queued later.
     */
    @Override
    public Object get() {
        final FavoritesSyncQueue instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
