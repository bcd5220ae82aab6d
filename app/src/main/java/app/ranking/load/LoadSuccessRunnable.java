/*
 * Passes a loaded ranking to onSuccess of the loader's callback, read when the callback executor
 * runs this, not when it is built.
 */
package app.ranking.load;

import app.ranking.load.model.RankingList;

public class LoadSuccessRunnable implements Runnable {

    public final RankingLoader loader;
    public final RankingList result;

    public LoadSuccessRunnable(RankingLoader loader, RankingList result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        loader.callback.onSuccess(result);
    }

}
