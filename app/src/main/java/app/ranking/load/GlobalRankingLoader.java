/*
 * Fetches the all-time ranking from the repository while running on the background executor, then
 * hands the outcome to the callback executor. A success runnable carries the list and a failure
 * runnable carries the ApiException, and each later calls the loader's callback.
 */
package app.ranking.load;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.ranking.data.RankingRepository;
import app.ranking.load.model.RankingList;

public class GlobalRankingLoader extends RankingLoader {

    public final RankingRepository repository;

    public GlobalRankingLoader(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor,
                               RankingRepository repository) {
        super(backgroundExecutor, callbackExecutor);
        this.repository = repository;
    }

    @Override
    public void run() {
        try {
            RankingList result = repository.getRanking();
            LoadSuccessRunnable runnable = new LoadSuccessRunnable(this, result);
            this.callbackExecutor.execute(runnable);
        } catch (ApiException e) {
            LoadFailureRunnable runnable = new LoadFailureRunnable(this, e);
            this.callbackExecutor.execute(runnable);
        }
    }

}
