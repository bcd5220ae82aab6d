/*
 * Background job that resolves a room name to an id through the repository and posts the outcome
 * on the callback executor. A LongResultTask carries the id, and an ErrorTask carries a
 * CodedApiException.
 */
package app.cache.tasks;

import app.core.error.CodedApiException;

public final class LookupTask implements Runnable {
    public final IdLookupService loader;
    public final String key;
    public final IdLookupService.IdCallback callback;

    public LookupTask(IdLookupService loader, String key, IdLookupService.IdCallback callback) {
        this.loader = loader;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        IdLookupService l = this.loader;
        String key1 = this.key;
        IdLookupService.IdCallback callback1 = this.callback;
        try {
            // Runs on the thread executing this task; other exception types are not caught, and no
            // task is posted for them.
            long result = l.backend.roomIdByName(key1);
            LongResultTask resultTask = new LongResultTask(result, callback1);
            l.viewContract.execute(resultTask);
        } catch (CodedApiException err) {
            ErrorTask errorTask = new ErrorTask(callback1, err);
            l.viewContract.execute(errorTask);
        }
    }
}
