/*
 * Runnable that hands a stored CodedApiException to a PageCallback's dispatch, whose default
 * forwards it to onError on whichever executor runs this task.
 */
package app.cache.tasks;

import app.core.error.CodedApiException;

/**
 * Passes an error to a page callback.
 */
public final class ErrorNotifier2 implements Runnable {
    public final PageRequestHandler.PageCallback callback;
    public final CodedApiException error;

    public ErrorNotifier2(PageRequestHandler.PageCallback callback, CodedApiException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        callback.dispatch(error);
    }
}
