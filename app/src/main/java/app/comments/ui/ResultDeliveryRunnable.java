/*
 * Runnable that builds a CommentBlockFilter from the provider's context on whatever thread runs
 * it. It then posts a task to the main executor's handler, and that task passes the filter to the
 * listener's onError.
 */
package app.comments.ui;

import app.comments.ErrorListener;
import app.comment.presenter.CommentFilter;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;

public class ResultDeliveryRunnable implements Runnable {
    public final CommentsProvider source;
    public final ErrorListener callback;

    public ResultDeliveryRunnable(CommentsProvider source, ErrorListener callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void run() {
        CommentFilter filter = new CommentBlockFilter(source.component.context);
        // The cast requires the main executor to be an ExecutorProvider; only the onError call
        // runs through its handler.
        TaskExecutor executor = TaskExecutors.mainExecutor;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                callback.onError(filter);
            }
        };
        ((ExecutorProvider) executor).mainHandler.post(task);
    }
}
