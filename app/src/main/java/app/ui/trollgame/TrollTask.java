/*
 * Reusable runnable that keeps query, limit and callback in mutable fields: start fills them and
 * submits this task to the background executor, and run calls the loader on that thread and posts
 * either the items or the ApiException to the callback executor.
 */
package app.ui.trollgame;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.item.task.IdHolder;
import app.item.task.ItemList;
import app.util.callback.Callback2;

public class TrollTask extends ExecutorRunnable {
    public Callback2<ItemList, ApiException> callback;
    public int limit;
    public IdHolder query;
    public final TrollLoader loader;

    public TrollTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, TrollLoader loader) {
        super(backgroundExecutor, callbackExecutor);
        this.loader = loader;
    }

    public void start(IdHolder query, int limit, Callback2<ItemList, ApiException> callback) {
        // the query argument is not used; callers that page from an item set the fields directly
        this.query = null;
        this.limit = limit;
        this.callback = callback;
        this.backgroundExecutor.execute(this);
    }

    @Override
    public void run() {
        try {
            // The fields are read only when run executes, so a later start before that replaces
            // the request.
            final ItemList items = this.loader.load(this.query, this.limit);
            this.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The callback field is read when the posted runnable runs, not when it is
                    // posted.
                    TrollTask.this.callback.onSuccess(items);
                }
            });
        } catch (final ApiException e) {
            this.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TrollTask.this.callback.onError(e);
                }
            });
        }
    }
}
