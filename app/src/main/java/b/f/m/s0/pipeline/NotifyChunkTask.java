/*
 * Passes the ApiException held in the chunk field to the owning ReadTaskWithLength's listener when
 * run on the main executor.
 */
package b.f.m.s0.pipeline;

import app.core.error.ApiException;

public class NotifyChunkTask implements Runnable {

    public final ReadTaskWithLength owner;
    public final ApiException chunk;

    public NotifyChunkTask(ReadTaskWithLength owner, ApiException chunk) {
        this.owner = owner;
        this.chunk = chunk;
    }

    @Override
    public void run() {
        owner.listener.onError(chunk);
    }
}
