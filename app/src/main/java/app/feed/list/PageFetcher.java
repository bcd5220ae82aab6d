/*
 * Serves a page by asking ItemApi for one uploader's items at the given limit and offset. It
 * converts them with the data-layer ItemMapper into an ItemList. An ApiException from the service
 * propagates to the caller.
 */
package app.feed.list;

import app.core.error.ApiException;
import app.feed.data.Item;
import app.feed.data.ItemMapper;
import app.feed.data.ItemApi;
import app.item.task.ItemList;
import app.paging.PageSource;

import java.util.List;

/**
 * Source of data pages utilizing provided service
 */
public class PageFetcher implements PageSource {
    public final ItemApi service;
    public final ItemMapper mapper;

    public PageFetcher(ItemApi service, ItemMapper mapper) {
        this.service = service;
        this.mapper = mapper;
    }

    @Override
    public ItemList fetchPage(String uploader, int limit, int offset) throws ApiException {
        List<Item> items = service.fetchUserItems(uploader, limit, offset);
        return new ItemList(mapper.toModels(items));
    }
}
