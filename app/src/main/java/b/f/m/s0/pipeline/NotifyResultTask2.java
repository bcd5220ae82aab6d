/*
 * Passes a loaded page to the outer ReadTaskWithLength's listener, reached through the adapter's
 * outer reference, when run on the main executor.
 */
package b.f.m.s0.pipeline;

import app.subscriptions.model.UserPage;

public class NotifyResultTask2 implements Runnable {

    public final ReadTaskWithLength.ListenerAdapter owner;
    public final UserPage result;

    public NotifyResultTask2(ReadTaskWithLength.ListenerAdapter owner, UserPage result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.outer.listener.onChunk(result);
    }
}
