/*
 * Runs every task handed to execute at once on the calling thread, so nothing is queued, deferred
 * or moved to another thread.
 */
package app.refill;

import app.core.task.BackgroundExecutor;

import com.pelrano.memedroid.services.RefillOfflineStoreService;

public class RefillExecutor implements BackgroundExecutor {

    public RefillExecutor(RefillOfflineStoreService refillOfflineStoreService) {
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
