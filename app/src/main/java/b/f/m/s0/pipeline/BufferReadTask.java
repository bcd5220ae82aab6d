/*
 * Reads a range of items from a BufferSource on the executor's thread and posts the outcome to the
 * callback executor. Callers set offset, length and callback before running. A successful read and
 * an ApiException each become a small notify task that calls the callback on the callback thread.
 */
package b.f.m.s0.pipeline;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.item.task.ItemList;
import app.util.callback.Callback2;

public class BufferReadTask extends ExecutorRunnable {

    public long offset;
    public int length;
    public final BufferSource source;
    public Callback2<ItemList, ApiException> callback;

    public BufferReadTask(BackgroundExecutor executor, CallbackExecutor callbackExecutor,
                          BufferSource source) {
        super(executor, callbackExecutor);
        this.source = source;
    }

    @Override
    public void run() {
        try {

            // Only ApiException is caught, so any other exception leaves run and no callback
            // fires.
            ItemList collection = source.read(this.offset, this.length);
            Runnable task = new NotifyBufferSuccessTask(this, collection);
            this.callbackExecutor.execute(task);
        } catch (ApiException e) {
            Runnable task = new NotifyBufferErrorTask(this, e);
            this.callbackExecutor.execute(task);
        }
    }

}
