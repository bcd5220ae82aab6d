/*
 * Pages the top list by index. Each request asks PageFetchTask for 40 items starting one past the
 * number already loaded. Two listeners wrap the results in a PageRequest and pass it to
 * applyResult with 1 or 2, and both send errors to onFeedbackReceived.
 */
package app.gallery.top;

import app.item.task.ItemList;
import app.item.model.ObservableItemList;
import app.feed.vote.PagingController;
import app.core.error.ApiException;
import app.util.callback.Callback2;

public class TopLoader extends PagingController
{

    /**
     * Set by TopPresenter's creator after construction and passed unchanged to every load.
     */
    public Period period;
    public final PageFetchTask source;

    public Callback2<ItemList, ApiException> firstPageListener = new Callback2<ItemList, ApiException>() {
        @Override
        public void onError(ApiException error) {
            onFeedbackReceived(error);
        }

        @Override
        public void onSuccess(ItemList data) {
            // The PageRequest flag is true when fewer than 40 items arrive; for example, 12 items
            // give true.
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

    public TopLoader(PageFetchTask source) {
        this.source = source;
        allowBackward = false;
    }

    @Override
    public void requestPage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestRefresh() {
        final ObservableItemList list = (ObservableItemList) dataSource;
        // The offset is the current count plus one. For example, 40 loaded items give offset 41,
        // and an empty list gives 1.
        final int offset = list.size() + 1;

        source.load(period, offset, 40, secondPageListener);
    }

    @Override
    public void cancelRequest() {
        final ObservableItemList list = (ObservableItemList) dataSource;
        final int offset = list.size() + 1;
        // Same offset rule as requestRefresh; only the listener differs, so results reach
        // applyResult with 1 instead of 2.
        source.load(period, offset, 40, firstPageListener);
    }

}
