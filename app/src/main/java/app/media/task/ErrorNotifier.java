/*
 * Runnable that reports a failed video save by passing an ApiException with code 8008 to the
 * task's callback.
 */
package app.media.task;

import app.core.error.ApiException;

public final class ErrorNotifier implements Runnable {

    public final VideoDownloadTask task;

    @Override
    public final void run() {
        this.task.callback.onError(new ApiException(8008));
    }

    public ErrorNotifier(VideoDownloadTask videoDownloadTask) {
        this.task = videoDownloadTask;
    }
}
