/*
 * Carries a failed fetch to the callback executor, where run passes the ApiException to the
 * originating task's listener.
 */
package app.gallery.top;

import app.core.error.ApiException;

public class PageErrorTask implements Runnable
{

    public final PageFetchTask task;
    public final ApiException error;

    public PageErrorTask(PageFetchTask task, ApiException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.listener.onError(error);
    }
}
