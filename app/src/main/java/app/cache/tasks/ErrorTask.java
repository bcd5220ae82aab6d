/*
 * Posted by LookupTask when the id lookup throws, this task passes the CodedApiException to the
 * IdCallback's dispatch on the callback executor.
 */
package app.cache.tasks;

import app.core.error.CodedApiException;

public final class ErrorTask implements Runnable {
    public final IdLookupService.IdCallback callback;
    public final CodedApiException error;

    public ErrorTask(IdLookupService.IdCallback callback, CodedApiException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        IdLookupService.IdCallback callback1 = this.callback;
        CodedApiException error1 = this.error;
        callback1.dispatch(error1);
    }
}
