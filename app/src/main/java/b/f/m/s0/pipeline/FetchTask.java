/*
 * Follows one user through the API and reports back on the main executor. run passes the user's
 * name and innerCallback to followUser. On success, innerCallback marks the user as followed,
 * calls onAdded on every PageListener in the shared set, and then calls the caller's callback. On
 * failure it only forwards the error. request and callback must be set before run.
 */
package b.f.m.s0.pipeline;

import app.core.callback.ResultCallback2;
import app.core.error.ApiException;
import app.core.task.RunnableExecutor;
import app.subscriptions.data.FollowStateMarker;
import app.subscriptions.model.SubscriptionUser;

public class FetchTask implements Runnable {

    public final RunnableExecutor executor;
    public final RunnableExecutor mainExecutor;
    public final ListenerSet listeners;
    public final Dispatcher dispatcher;

    public SubscriptionUser request;
    public ResultCallback2 callback;
    /**
     * Both branches hop to mainExecutor, so the user flag, the listeners and the caller's callback
     * are all touched on that executor.
     */
    public ResultCallback2 innerCallback = new ResultCallback2() {
        @Override
        public void onSuccess() {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The flag is set before the listeners run, so they already see the user as
                    // followed.
                    request.setFollowing(true);

                    // Holds the set's monitor while iterating, so code that changes the set under
                    // the same lock cannot interleave with the loop.
                    synchronized (listeners.listeners) {
                        for (PageListener listener : listeners.listeners) {
                            listener.onAdded(request);
                        }
                    }
                    // The caller hears of success only after every listener has been told.
                    callback.onSuccess();
                }
            });
        }

        @Override
        public void onFailure(final ApiException error) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    };

    public FetchTask(RunnableExecutor executor, RunnableExecutor mainExecutor,
                     Dispatcher dispatcher, ListenerSet listeners) {
        this.executor = executor;
        this.mainExecutor = mainExecutor;
        this.dispatcher = dispatcher;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        ((FollowStateMarker) dispatcher).api.followUser(request.getUsername(), innerCallback);
    }

    public interface FetchTaskFactory {}
}
