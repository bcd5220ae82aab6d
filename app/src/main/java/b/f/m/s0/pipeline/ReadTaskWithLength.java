/*
 * Loads one page of the users an account follows and delivers it on the main executor. run wraps
 * the adapter in a SyncingUsersListener and asks for the followed users of key, or for the
 * caller's own when key is null. The adapter posts a NotifyResultTask2 or a NotifyChunkTask to
 * mainExecutor, and either one calls listener. Set key, offset, length and listener before
 * running.
 */
package b.f.m.s0.pipeline;

import app.core.error.ApiException;
import app.core.task.RunnableExecutor;
import app.subscriptions.data.FollowStateMarker;
import app.subscriptions.data.SyncingUsersListener;
import app.subscriptions.model.UserPage;

public class ReadTaskWithLength implements Runnable {

    public final RunnableExecutor executor;
    public final RunnableExecutor mainExecutor;
    public final Dispatcher dispatcher;

    public String key;
    public int offset;
    public int length;

    /**
     * The adapter is built with the task, so each task has one adapter; listener is read only when
     * a notify task runs.
     */
    public ChunkListener callback = new ListenerAdapter();

    public ChunkListener listener;


    public ReadTaskWithLength(RunnableExecutor executor, RunnableExecutor mainExecutor,
                              Dispatcher dispatcher) {
        this.executor = executor;
        this.mainExecutor = mainExecutor;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        FollowStateMarker marker = (FollowStateMarker) this.dispatcher;
        SyncingUsersListener usersListener = new SyncingUsersListener(marker, this.callback);
        // A null key selects the caller's own followed users, and offset and length are passed
        // through unchanged.
        if (this.key != null) {
            marker.api.getUserFollowing(this.key, this.offset, this.length, usersListener);
        } else {
            marker.api.getMyFollowing(this.offset, this.length, usersListener);
        }
    }

    // Hands the outcome of a request over to the main executor.
    class ListenerAdapter implements ChunkListener {

        final ReadTaskWithLength outer = ReadTaskWithLength.this;

        @Override
        public void onError(final ApiException error) {
            mainExecutor.execute(new NotifyChunkTask(ReadTaskWithLength.this, error));
        }

        @Override
        public void onChunk(final UserPage page) {
            mainExecutor.execute(new NotifyResultTask2(this, page));
        }
    }
}
