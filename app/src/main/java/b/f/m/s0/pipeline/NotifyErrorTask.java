/*
 * Passes a failed page request's error to the owning ReadTask's listener when run on the main
 * executor.
 */
package b.f.m.s0.pipeline;

import app.core.error.ApiException;

public class NotifyErrorTask implements Runnable {

    public final ReadTask owner;
    public final ApiException error;

    public NotifyErrorTask(ReadTask owner, ApiException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.listener.onError(error);
    }
}
