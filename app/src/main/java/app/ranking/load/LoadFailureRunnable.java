/*
 * Passes a loader's ApiException to onError of the loader's callback, read when the callback
 * executor runs this, not when it is built.
 */
package app.ranking.load;

import app.core.error.ApiException;

public class LoadFailureRunnable implements Runnable {

    public final RankingLoader loader;
    public final ApiException exception;

    public LoadFailureRunnable(RankingLoader loader, ApiException exception) {
        this.loader = loader;
        this.exception = exception;
    }

    @Override
    public void run() {
        loader.callback.onError(exception);
    }

}
