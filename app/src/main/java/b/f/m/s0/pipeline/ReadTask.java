/*
 * Loads one page of followers and delivers it on the main executor. run wraps the adapter in an
 * UpdatingUsersListener and asks the API for the followers of key, or for the caller's own
 * followers when key is null. The adapter then posts a NotifyResultTask or a NotifyErrorTask to
 * mainExecutor, and either one calls listener. Set key, offset, length and listener before
 * running.
 */
package b.f.m.s0.pipeline;

import app.core.error.ApiException;
import app.core.task.RunnableExecutor;
import app.subscriptions.data.FollowStateMarker;
import app.subscriptions.data.UpdatingUsersListener;
import app.subscriptions.model.UserPage;

public class ReadTask implements Runnable {

    public final RunnableExecutor executor;
    public final RunnableExecutor mainExecutor;
    public final Dispatcher dispatcher;

    public String key;
    public int offset;
    public int length;
    /**
     * The adapter is built with the task, so each ReadTask has one adapter bound to it; listener
     * is read only when a notify task runs.
     */
    public ChunkListener callback = new ListenerAdapter();

    public ChunkListener listener;

    public ReadTask(RunnableExecutor executor, RunnableExecutor mainExecutor, Dispatcher dispatcher) {
        this.executor = executor;
        this.mainExecutor = mainExecutor;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        FollowStateMarker marker = (FollowStateMarker) dispatcher;
        UpdatingUsersListener usersListener = new UpdatingUsersListener(marker, callback);
        // A null key selects the caller's own followers, and offset and length are passed through
        // unchanged.
        if (key != null) {
            marker.api.getUserFollowers(key, offset, length, usersListener);
        } else {
            marker.api.getMyFollowers(offset, length, usersListener);
        }
    }

    // Hands the outcome of a request over to the main executor.
    class ListenerAdapter implements ChunkListener {

        final ReadTask outer = ReadTask.this;

        @Override
        public void onChunk(final UserPage page) {
            mainExecutor.execute(new NotifyResultTask(this, page));
        }

        @Override
        public void onError(final ApiException error) {
            mainExecutor.execute(new NotifyErrorTask(ReadTask.this, error));
        }
    }
}
