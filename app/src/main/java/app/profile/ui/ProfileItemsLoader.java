/*
 * Paging controller for a user's uploads that only pages forward. cancelRequest applies the items
 * cached under userId with mode 1. requestRefresh fetches from offset through MyUploadsLoadTask.
 * The load callback stores nextOffset and marks the page as the last one when that value is 0 or
 * less. Errors go to onFeedbackReceived.
 */
package app.profile.ui;

import app.util.callback.Callback2;
import app.core.error.ApiException;
import app.feed.vote.MemoryCache;
import app.feed.vote.PagingController;
import app.item.model.Item;
import myuploads.load.MyUploadsLoadTask;
import myuploads.load.MyUploadsResult;

import java.util.Collections;
import java.util.List;

public class ProfileItemsLoader extends PagingController {
    public final MyUploadsLoadTask source;
    public final MemoryCache<List<Item>> cache;
    public String userId;
    public int offset;

    public ProfileItemsLoader(MyUploadsLoadTask source, MemoryCache<List<Item>> cache) {
        this.source = source;
        this.cache = cache;
        allowBackward = false;
    }

    @Override
    public void requestPage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestRefresh() {
        // Example: with offset 20 the task runs from 20. With offset -1 no task runs, and an empty
        // list is applied with the end flag set to true.
        if (offset >= 0) {
            source.execute(offset, loadCallback);
        } else {
            applyResult(new PageRequest(Collections.<Item>emptyList(), offset < 0), 2);
        }
    }

    @Override
    public void cancelRequest() {
        List<Item> cached = cache.take(userId);
        // A null or empty cache entry leads to an empty page. That page is flagged as ended only
        // when offset is negative.
        if (cached != null && !cached.isEmpty()) {
            applyResult(new PageRequest(cached, false), 1);
        } else {
            applyResult(new PageRequest(Collections.<Item>emptyList(), offset < 0), 1);
        }
    }

    public Callback2<MyUploadsResult, ApiException> loadCallback = new Callback2<MyUploadsResult, ApiException>() {
        @Override
        public void onSuccess(MyUploadsResult response) {
            // offset is replaced before the flag is worked out. For example, a nextOffset of 0
            // gives true, and a nextOffset of 40 gives false and sets offset to 40 for the next
            // request.
            offset = response.nextOffset;
            applyResult(new PageRequest(response.items, offset <= 0), 2);
        }

        @Override
        public void onError(ApiException error) {
            onFeedbackReceived(error);
        }
    };
}
