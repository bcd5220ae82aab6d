/*
 * Supplies a PagingController with item pages for a query, and reuses a list parked in the memory
 * cache when one exists. cancelRequest uses the list stored under cacheKey, or fetches 40 items
 * when there is none. requestRefresh fetches 20 more from the current size, and requestPage
 * reports an empty result. Results go to applyResult tagged 1 on the cache and first-fetch paths,
 * 2 on the next-page path and 3 from requestPage. query and cacheKey must be set before any of
 * these run.
 */
package app.feed.list;

import app.core.error.ApiException;
import app.feed.vote.MemoryCache;
import app.feed.vote.PagingController;
import app.item.model.Item;
import app.item.model.ObservableItemList;
import app.item.task.ItemList;
import app.paging.AsyncPageLoader;
import app.util.callback.Callback2;

import java.util.Collections;
import java.util.List;

public class PagedListPresenter extends PagingController {
    public final AsyncPageLoader pageFetcher;
    public final MemoryCache<List<Item>> cache;
    public String query;
    public String cacheKey;

    public PagedListPresenter(AsyncPageLoader pageFetcher, MemoryCache<List<Item>> cache) {
        this.pageFetcher = pageFetcher;
        this.cache = cache;
    }

    @Override
    public void requestPage() {
        applyResult(new PageRequest(Collections.emptyList(), true),3);
    }

    @Override
    public void requestRefresh() {
        pageFetcher.start(query, 20, ((ObservableItemList) dataSource).size(), nextPageCallback);
    }

    @Override
    public void cancelRequest() {
        // A missing or empty cached list falls through to a network fetch.
        List<Item> uploads = cache.take(cacheKey);
        if(uploads != null && !uploads.isEmpty()) {
            applyResult(new PageRequest(uploads, false),1);
        } else {
            pageFetcher.start(query, 40, ((ObservableItemList) dataSource).size(), firstPageCallback);
        }
    }

    public Callback2<ItemList, ApiException> firstPageCallback = new Callback2<ItemList, ApiException>() {
        @Override
        public void onSuccess(ItemList value) {
            applyResult(new PageRequest(value, false), 1);
        }

        @Override
        public void onError(ApiException error) {
            onFeedbackReceived(error);
        }
    };

    public Callback2<ItemList, ApiException> nextPageCallback = new Callback2<ItemList, ApiException>() {
        @Override
        public void onSuccess(ItemList value) {
            // A page shorter than the 20 requested passes true as the second argument. For
            // example, 12 items gives true and a full 20 gives false.
            applyResult(new PageRequest(value, value.size() < 20),  2);
        }

        @Override
        public void onError(ApiException error) {
            onFeedbackReceived(error);
        }
    };
}
