/*
 * Submits an up- or down-vote for one item on the background executor, records it with the
 * tracker, and reports the result to the callback on the callback executor. Callers set the
 * itemId, vote and callback fields before the task runs; the class itself declares no setter or
 * start method for them.
 */
package app.item.task;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.feed.data.ItemRepository;
import app.tracking.VoteTracker;
import app.util.callback.Callback2;

public class VoteTask extends ExecutorRunnable
{
    // submits the vote
    public final ItemRepository repository;
    // tracks the vote
    public final VoteTracker tracker;

    // vote info
    public long itemId;
    public VoteType vote;
    // vote callback
    public Callback2<Void, ApiException> callback;

    public VoteTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, ItemRepository repository, VoteTracker tracker)
    {
        super(backgroundExecutor, callbackExecutor);
        this.repository = repository;
        this.tracker = tracker;
    }

    @Override
    public void run()
    {
        // The tracker is called only after repository.vote returns normally, so a failed vote is
        // neither tracked nor reported as success.
        try
        {
            // try to vote
            repository.vote(itemId, vote);
            // update tracker
            tracker.trackVote();
            // success!
            final Runnable successRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // call onSuccess on the callback thread
                    callback.onSuccess(null);
                }
            };
            callbackExecutor.execute(successRunnable);
        }
        catch (final ApiException e)
        {
            // The exception is captured as a final local so the posted runnable can pass it to
            // onError later.
            Runnable errorRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // call onError on the callback thread
                    callback.onError(e);
                }
            };
            callbackExecutor.execute(errorRunnable);
        }
    }

    /**
     * The two vote directions passed to repository.vote.
     */
    public enum VoteType
    {
        UPVOTE, DOWNVOTE
    }
}
