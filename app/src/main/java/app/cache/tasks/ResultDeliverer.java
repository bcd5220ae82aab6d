/*
 * Hands a stored Index2 to a PageCallback's receive, which forwards it to onSuccess on whichever
 * executor runs this task.
 */
package app.cache.tasks;

import app.cache.model2.Index2;

public final class ResultDeliverer implements Runnable {
    public final app.cache.tasks.PageRequestHandler.PageCallback callback;
    public final Index2 result;

    public ResultDeliverer(PageRequestHandler.PageCallback callback, Index2 result) {

        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.receive(result);
    }
}
