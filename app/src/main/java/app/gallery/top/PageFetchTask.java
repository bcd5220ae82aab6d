/*
 * Loads one page of top items away from the caller's thread. load copies the period, offset, size
 * and listener into a fresh task and runs that copy on the background executor. run asks the
 * PageSource for the page and posts a PageSuccessTask or PageErrorTask to the callback executor.
 * As a result, the listener is called there, not on the background thread.
 */
package app.gallery.top;

import app.item.task.ItemList;
import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.util.callback.Callback2;

public class PageFetchTask extends ExecutorRunnable
{

    public final PageSource source;
    /**
     * These are the request parameters and listener. load sets them on both this object and the
     * copy it schedules, and run reads them from whichever task is running.
     */
    public Period period;
    public int offset;
    public int pageSize;
    public Callback2<ItemList, ApiException> listener;

    public PageFetchTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, PageSource source) {
        super(backgroundExecutor, callbackExecutor);
        this.source = source;
    }

    public void load(Period period, int offset,
                     int pageSize,
                     Callback2<ItemList, ApiException> listener) {
        this.period = period;
        this.offset = offset;
        this.pageSize = pageSize;
        this.listener = listener;

        // Each load runs on its own copy of the request, so a second load before run executes
        // does not replace the earlier request or its listener.
        PageFetchTask task = new PageFetchTask(backgroundExecutor, callbackExecutor, source);
        task.period = period;
        task.offset = offset;
        task.pageSize = pageSize;
        task.listener = listener;
        backgroundExecutor.execute(task);

    }

    @Override
    public void run()
    {
        try {
            // Only ApiException is caught. The result or error is wrapped together with this task
            // so that the wrapper reaches this task's listener.
            ItemList itemList = source.load(period, offset, pageSize);
            PageSuccessTask successTask = new PageSuccessTask(this, itemList);
            callbackExecutor.execute(successTask);

        } catch (ApiException error) {

            final PageErrorTask errorTask = new PageErrorTask(this, error);
            callbackExecutor.execute(errorTask);

        }

    }

}
