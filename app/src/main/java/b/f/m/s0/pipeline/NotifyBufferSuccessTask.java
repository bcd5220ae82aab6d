/*
 * Passes a read result to the owning BufferReadTask's callback, reading that callback when the
 * task runs rather than when it is created.
 */
package b.f.m.s0.pipeline;

import app.item.task.ItemList;

public class NotifyBufferSuccessTask implements Runnable {

    public final BufferReadTask owner;
    public final ItemList buffer;

    public NotifyBufferSuccessTask(BufferReadTask owner, ItemList buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(buffer);
    }
}
