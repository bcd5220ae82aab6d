package app.paging;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.item.task.ItemList;
import app.util.callback.Callback2;

/**
 * Fetches one page on the background executor and reports the result on the callback executor.
 */
public class AsyncPageLoader extends ExecutorRunnable {

    public final PageSource source;
    public String query;
    public int offset;
    public int limit;
    public Callback2<ItemList, ApiException> callback;

    public AsyncPageLoader(final BackgroundExecutor backgroundExecutor, final CallbackExecutor callbackExecutor, final PageSource source) {
        super(backgroundExecutor, callbackExecutor);
        this.source = source;
    }

    /**
     * The arguments are also kept in fields, but each fetch started here uses the values passed
     * to its own call, so a later start does not change an earlier fetch.
     */
    public void start(final String query, final int offset, final int limit, final Callback2<ItemList, ApiException> callback) {
        this.query = query;
        this.offset = offset;
        this.limit = limit;
        this.callback = callback;
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                load(query, offset, limit, callback);
            }
        });
    }

    @Override
    public void run() {
        load(query, offset, limit, callback);
    }

    private void load(final String query, final int offset, final int limit, final Callback2<ItemList, ApiException> callback) {
        try {
            // This blocking fetch runs on the background thread.
            final ItemList items = source.fetchPage(query, offset, limit);
            // Delivery moves to the callback executor, using the callback given with this fetch.
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(items);
                }
            });
        } catch (final ApiException e) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }
}
