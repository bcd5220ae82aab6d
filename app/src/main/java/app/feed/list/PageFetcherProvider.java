/*
 * Creates a new PageFetcher on every get call, taking an ItemApi and an ItemMapper from their
 * providers each time. Nothing is kept between calls.
 */
package app.feed.list;

import app.feed.data.ItemMapper;
import app.feed.data.ItemApi;

import javax.inject.Provider;

public final class PageFetcherProvider implements Provider<PageFetcher> {
    public final Provider<ItemApi> serviceProvider;
    public final Provider<ItemMapper> mapperProvider;

    public PageFetcherProvider(Provider<ItemApi> serviceProvider,
                               Provider<ItemMapper> mapperProvider) {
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
