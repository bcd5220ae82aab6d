/*
 * Pages the subscriptions feed by time. Each request sets the shared BufferReadTask to fetch 40
 * items from the updatedAt of the last item already in the list, then runs it on the task's
 * background executor. The task reports back through one of two listeners. Each listener wraps the
 * result in a PageRequest and passes it to applyResult with the number 1 or 2, and both forward
 * errors to onFeedbackReceived.
 */
package app.gallery.subscriptions;

import app.item.task.ItemList;
import app.item.model.Item;
import app.item.model.ObservableItemList;
import app.feed.vote.PagingController;
import b.f.m.s0.pipeline.BufferReadTask;
import app.core.error.ApiException;
import app.util.callback.Callback2;

public class SubscriptionsLoader extends PagingController
{
    /**
     * One task object serves every request, and each call rewrites its offset, length and callback
     * before executing it, so the latest call's values replace any earlier ones.
     */
    public final BufferReadTask request;

    public Callback2<ItemList, ApiException> firstPageListener = new Callback2<ItemList, ApiException>() {
        @Override
        public void onError(ApiException error) {
            onFeedbackReceived(error);
        }

        @Override
        public void onSuccess(ItemList data) {
            // The PageRequest flag is true when fewer than 40 items arrive. For example, 25 items
            // give true and exactly 40 give false.
            applyResult(new PageRequest(data, data.size() < 40), 1);
        }
    };

    public Callback2<ItemList, ApiException> secondPageListener = new Callback2<ItemList, ApiException>() {
        @Override
        public void onError(ApiException error) {
            onFeedbackReceived(error);
        }

        @Override
        public void onSuccess(ItemList data) {
            applyResult(new PageRequest(data, data.size() < 40), 2);
        }
    };

    public SubscriptionsLoader(BufferReadTask request) {
        this.request = request;
        allowBackward = false;
    }

    @Override
    public void requestPage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestRefresh() {
        final ObservableItemList list = (ObservableItemList) dataSource;
        final Item item = list.getLastItem();
        // An empty list has no last item, so the offset falls back to 0.
        final long timestamp = (item != null) ? item.getUpdatedAt() : 0;

        request.offset = timestamp;
        request.length = 40;
        request.callback = secondPageListener;
        request.backgroundExecutor.execute(request);

    }

    @Override
    public void cancelRequest() {
        final ObservableItemList list = (ObservableItemList) dataSource;
        final Item item = list.getLastItem();
        final long timestamp = (item != null) ? item.getUpdatedAt() : 0;

        request.offset = timestamp;
        request.length = 40;
        // Same offset and length as requestRefresh; only the listener differs, so results reach
        // applyResult with 1 instead of 2.
        request.callback = firstPageListener;
        request.backgroundExecutor.execute(request);
    }

}
