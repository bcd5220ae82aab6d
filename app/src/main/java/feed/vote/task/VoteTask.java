/*
 * Sends one vote through FeedService and reports the item id or the ApiException to voteCallback
 * through the callback executor. voteId, voteAction and voteCallback must all be set before the
 * task runs.
 */
package feed.vote.task;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.util.callback.Callback2;

public class VoteTask extends ExecutorRunnable {
    public final FeedService service;
    public Callback2<Long, ApiException> voteCallback;
    public long voteId;
    public FeedService.VoteAction voteAction;

    public VoteTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, FeedService service) {
        super(backgroundExecutor, callbackExecutor);
        this.service = service;
    }

    @Override
    public void run() {
        try {
            this.service.vote(voteId, voteAction);

            this.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // On success the callback receives the item's id, boxed to Long, which lets
                    // the caller match the result to the item it voted on.
                    VoteTask.this.voteCallback.onSuccess(voteId);
                }
            });

        } catch (final ApiException error) {
            // The failure is posted through callbackExecutor, just as success is.
            this.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    VoteTask.this.voteCallback.onError(error);
                }
            });
        }
    }
}
