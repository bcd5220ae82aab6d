/*
 * Paging controller for the random gallery that reuses one LoadTask: each request sets the task's
 * listener and page, then submits the task to the background executor. Both listeners pass results
 * to applyResult, with modes 1 and 2, and pass errors to onFeedbackReceived.
 */
package app.gallery.random;

import app.core.error.ApiException;
import app.feed.vote.PagingController;
import app.util.callback.Callback2;

public class RandomPagePresenter extends PagingController {
    public final ResultListener freshListener = new ResultListener(1);
    public final ResultListener appendListener = new ResultListener(2);
    /**
     * Page number used by requestRefresh; it starts at 1 and grows by one on each success from
     * either listener.
     */
    public int requestCount = 1;
    public final LoadTask loader;

    public RandomPagePresenter(LoadTask loader) {
        this.loader = loader;
        allowBackward = false;
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * This controller does not support it, so calls fail; only requestRefresh and cancelRequest
     * start loads.
     */
    @Override
    public void requestPage() {
        throw new UnsupportedOperationException();
    }

    // Loads the next page and appends it
    @Override
    public void requestRefresh() {
        this.loader.listener = this.appendListener;
        this.loader.page = this.requestCount;
        this.loader.backgroundExecutor.execute(this.loader);
    }

    // Loads the first page again
    @Override
    public void cancelRequest() {
        this.loader.listener = this.freshListener;
        this.loader.page = 1;
        this.loader.backgroundExecutor.execute(this.loader);
    }

    public class ResultListener implements Callback2<PageResult, ApiException> {
        public int mode;

        public ResultListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onError(ApiException error) {
            RandomPagePresenter.this.onFeedbackReceived(error);
        }

        @Override
        public void onSuccess(PageResult result) {
            // Example: requestCount 1 requests page 1, its success makes the count 2, and the next
            // requestRefresh asks for page 2.
            requestCount++;
            RandomPagePresenter.this.applyResult(new PagingController.PageRequest(result.items, result.hasMore), this.mode);
        }
    }
}
