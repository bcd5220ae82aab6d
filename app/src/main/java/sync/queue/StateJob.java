/*
 * Stores the enabled flag on the background executor, then posts a success notice to the callback
 * executor. The enabled and callback fields carry values from whoever schedules the job into both
 * runnables, so they must be set before execution.
 */
package sync.queue;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.util.callback.Callback2;

public class StateJob extends ExecutorRunnable {
    public boolean enabled;
    public Callback2<Void, ApiException> callback;
    public final ItemStore store;

    public StateJob(
        BackgroundExecutor backgroundExecutor,
        CallbackExecutor callbackExecutor,
        ItemStore store) {
        super(backgroundExecutor, callbackExecutor);
        this.store = store;
    }

    /**
     * Schedules storing the enabled flag. The given callback is not kept.
     */
    public void scheduleEnabled(boolean isEnabled, Callback2<Void, ApiException> callback) {
        this.enabled = isEnabled;
        this.callback = null;
        backgroundExecutor.execute(this);
    }

    @Override
    public void run() {
        store.updateEnabled(enabled);
        Runnable notifyTask = new Runnable() {
            @Override
            public void run() {
                // Read when the posted task runs, not when run() posts it; a null callback, which
                // scheduleEnabled always leaves, means nothing is notified.
                Callback2<Void, ApiException> callback = StateJob.this.callback;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        };
        callbackExecutor.execute(notifyTask);
    }
}
