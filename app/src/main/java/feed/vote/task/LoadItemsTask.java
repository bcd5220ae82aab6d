/*
 * Fetches one page of items from FeedService and passes either the list or the ApiException to the
 * callback through the callback executor. Callers must set position and callback before the task
 * runs, since run() reads both.
 */
package feed.vote.task;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.item.task.ItemList;
import app.util.callback.Callback2;

public class LoadItemsTask extends ExecutorRunnable {
    public final FeedService service;
    public Callback2<ItemList, ApiException> callback;
    public int position;

    public LoadItemsTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, FeedService service) {
        super(backgroundExecutor, callbackExecutor);
        this.service = service;
    }

    @Override
    public void run() {
        try {
            // position is used as the page number.
            final ItemList items = this.service.fetchItems(this.position);

            // Both outcomes are posted through callbackExecutor instead of being called directly,
            // so the callback runs where that executor runs it. Only ApiException is caught, and
            // other exceptions leave run() without reaching the callback.
            this.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LoadItemsTask.this.callback.onSuccess(items);
                }
            });


        } catch (final ApiException error) {
            this.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LoadItemsTask.this.callback.onError(error);
                }
            });
        }
    }
}
