/*
 * Passes a read failure to the owning BufferReadTask's callback, reading that callback when the
 * task runs rather than when it is created.
 */
package b.f.m.s0.pipeline;

import app.core.error.ApiException;

public class NotifyBufferErrorTask implements Runnable {

    public final BufferReadTask owner;
    public final ApiException error;

    public NotifyBufferErrorTask(BufferReadTask owner, ApiException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.callback.onError(error);
    }
}
