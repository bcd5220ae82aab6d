/*
 * Delivers an ApiException to the task's onError when run; LoadItemsTask posts it to the callback
 * executor, and the callback is read from the task at run time.
 */
package app.item.task;

import app.core.error.ApiException;

public class ErrorRunnable implements Runnable
{
    public final LoadItemsTask task;
    public final ApiException error;

    public ErrorRunnable(LoadItemsTask task, ApiException error)
    {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run()
    {
        task.callback.onError(error);
    }
}
