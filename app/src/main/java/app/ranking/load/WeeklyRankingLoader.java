/*
 * Follows the same flow as GlobalRankingLoader but fetches the weekly ranking. The repository call
 * runs on the background executor, and the list or the ApiException is posted to the callback
 * executor inside a success or failure runnable.
 */
package app.ranking.load;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.ranking.data.RankingRepository;
import app.ranking.load.model.RankingList;

public class WeeklyRankingLoader extends RankingLoader {

    public final RankingRepository repository;

    public WeeklyRankingLoader(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor,
                               RankingRepository repository) {
        super(backgroundExecutor, callbackExecutor);
        this.repository = repository;
    }

    @Override
    public void run() {
        try {
            RankingList result = repository.getWeeklyRanking();
            LoadSuccessRunnable runnable = new LoadSuccessRunnable(this, result);
            this.callbackExecutor.execute(runnable);
        } catch (ApiException e) {
            LoadFailureRunnable runnable = new LoadFailureRunnable(this, e);
            this.callbackExecutor.execute(runnable);
        }
    }

}
