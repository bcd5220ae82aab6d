/*
 * Base for the ranking loaders: an ExecutorRunnable that carries both executors, plus the callback
 * that the success and failure runnables invoke.
 */
package app.ranking.load;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.ranking.load.model.RankingList;
import app.util.callback.Callback2;

public abstract class RankingLoader extends ExecutorRunnable implements RankingLoadable {

    /**
     * The presenter sets this before each start, and it is read later on the callback executor.
     */
    public Callback2<RankingList, ApiException> callback;

    public RankingLoader(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor) {
        super(backgroundExecutor, callbackExecutor);
    }

}
