/*
 * Background job that fetches comments for userId through the loader and posts one outcome,
 * success or error, to the callback executor. userId and callback must be set before the task
 * runs, since run reads both.
 */
package app.comments.request;

import app.comments.model.Comment;
import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.util.callback.Callback2;

import java.util.List;

public class FetchCommentsTask extends ExecutorRunnable
{
    public final CommentLoader loader;
    public String userId;
    public Callback2<List<Comment>, ApiException> callback;

    public FetchCommentsTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, CommentLoader loader)
    {
        super(backgroundExecutor, callbackExecutor);
        this.loader = loader;
    }

    @Override
    public void run()
    {
        try
        {
            // Runs on the background thread; only ApiException is caught, so any other exception
            // from the loader propagates out of run.
            final List<Comment> comments = this.loader.fetchComments(this.userId);
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    FetchCommentsTask.this.callback.onSuccess(comments);
                }
            };
            // The callback runs through callbackExecutor rather than directly, so the presenter's
            // view updates happen wherever that executor runs them.
            this.callbackExecutor.execute(runnable);
        }
        catch (final ApiException e)
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    FetchCommentsTask.this.callback.onError(e);
                }
            };
            this.callbackExecutor.execute(runnable);
        }
    }
}
