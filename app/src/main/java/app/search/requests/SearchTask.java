package app.search.requests;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.util.callback.Callback2;

/**
 * Base of the search screen's requests: run() is handed to executor, loads on that thread and
 * posts the outcome to callback through callbackExecutor. The callback is read when the run
 * starts, so a request whose callback is replaced later still answers the one it was started for.
 */
public abstract class SearchTask<T> implements Runnable {

    public final BackgroundExecutor executor;
    public final CallbackExecutor callbackExecutor;
    public Callback2<T, ApiException> callback;

    public SearchTask(BackgroundExecutor executor, CallbackExecutor callbackExecutor) {
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
    }

    public abstract T load() throws ApiException;

    @Override
    public void run() {
        final Callback2<T, ApiException> target = callback;
        try {
            final T result = load();
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess(result);
                }
            });
        } catch (final ApiException e) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    target.onError(e);
                }
            });
        }
    }
}
