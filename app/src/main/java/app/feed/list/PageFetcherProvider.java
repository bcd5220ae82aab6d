package app.feed.list;

import app.feed.data.ItemMapper;
import app.feed.data.ItemApi;

import d.a.a_2;

/**
 * Each get() builds a new PageFetcher, taking the service and mapper from their providers at that
 * moment.
 */
public final class PageFetcherProvider implements a_2<PageFetcher> {
    public final a_2<ItemApi> serviceProvider;
    public final a_2<ItemMapper> mapperProvider;

    public PageFetcherProvider(a_2<ItemApi> serviceProvider,
                               a_2<ItemMapper> mapperProvider) {
        this.serviceProvider = serviceProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public PageFetcher get() {
        ItemApi service = serviceProvider.get();
        ItemMapper mapper = mapperProvider.get();
        return new PageFetcher(service, mapper);
    }
}
