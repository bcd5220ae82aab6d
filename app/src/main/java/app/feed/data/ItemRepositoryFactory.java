/*
 * Supplies repository instances for injection: get() pulls the cache, remote API, mapper and local
 * store from their providers, in that order, and passes them to the ItemRepositoryImpl
 * constructor. The factory keeps no state beyond its four providers, so once constructed it can be
 * called any number of times.
 */
package app.feed.data;

import javax.inject.Provider;
import app.item.store.ItemStore;

/**
 * Each get() resolves all four providers and builds a new ItemRepositoryImpl. Whether instances
 * share one cache depends on what the cache provider returns.
 */
public final class ItemRepositoryFactory implements Provider {
    public final Provider<ItemCache> cacheProvider;
    public final Provider<ItemApi> remoteApiProvider;
    public final Provider<ItemMapper> mapperProvider;
    public final Provider<ItemStore> localStoreProvider;

    public ItemRepositoryFactory(Provider<ItemCache> cacheProvider,
                                 Provider<ItemApi> remoteApiProvider,
                                 Provider<ItemMapper> mapperProvider,
                                 Provider<ItemStore> localStoreProvider) {
        this.cacheProvider = cacheProvider;
        this.remoteApiProvider = remoteApiProvider;
        this.mapperProvider = mapperProvider;
        this.localStoreProvider = localStoreProvider;
    }

    /**
     * The raw Provider type makes get() return Object, so callers must cast the result to the
     * repository type they expect.
     */
    @Override
    public Object get() {
        final ItemCache cache = cacheProvider.get();
        final ItemApi remoteApi = remoteApiProvider.get();
        final ItemMapper mapper = mapperProvider.get();
        final ItemStore localStore = localStoreProvider.get();
        return new ItemRepositoryImpl(cache, remoteApi, mapper, localStore);
    }
}
