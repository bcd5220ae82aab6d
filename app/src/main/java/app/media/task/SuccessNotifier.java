/*
 * Runnable that hands a finished VideoResult to the task's callback. VideoDownloadTask posts it to
 * the callback executor after saveVideo returns.
 */
package app.media.task;

public final class SuccessNotifier implements Runnable {

    public final VideoDownloadTask task;

    public final VideoSaver.VideoResult result;

    @Override
    public final void run() {
        VideoDownloadTask task = this.task;
        VideoSaver.VideoResult result = this.result;
        task.callback.onSuccess(result);
    }

    public SuccessNotifier(VideoDownloadTask videoDownloadTask, VideoSaver.VideoResult result) {
        this.task = videoDownloadTask;
        this.result = result;
    }
}
