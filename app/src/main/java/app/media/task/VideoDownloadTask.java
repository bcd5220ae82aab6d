/*
 * Saves one video in the background. run derives a file name from the title and timestamp, calls
 * saveVideo, and then posts a SuccessNotifier or an ErrorNotifier to callbackExecutor. The
 * callback is therefore delivered through that executor rather than called directly from run.
 */
package app.media.task;

import androidx.annotation.NonNull;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.media.storage.MediaVideoSaver;
import app.util.callback.Callback2;

import java.io.IOException;
import java.text.Normalizer;
import java.util.Locale;

public class VideoDownloadTask  extends ExecutorRunnable {

    public final Dispatcher dispatcher;
    @NonNull
    public final VideoSaver videoSaver;

    /**
     * sourceUrl, title, timestamp and callback are set from outside and must be assigned before
     * run; a null title throws in run.
     */
    public String sourceUrl;
    public String title;
    public long timestamp;

    public Callback2<VideoSaver.VideoResult, ApiException> callback;

    public VideoDownloadTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, Dispatcher dispatcher, VideoSaver videoSaver) {
        super(backgroundExecutor, callbackExecutor);
        this.dispatcher = dispatcher;
        this.videoSaver = videoSaver;
    }

    @Override
    public void run() {
        // File-system safe name from the title, suffixed with the timestamp in base 36
        String name = Normalizer.normalize(title.replaceAll(" ", "_"), Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}_]", "")
                .replaceAll("[^a-zA-Z0-9_]", "")
                .toLowerCase(Locale.US);

        // Unlike BitmapSaver, names are capped at 20 characters and the timestamp is used as
        // given, not divided by 1000, so a timestamp of 36 gives the suffix "10".
        if (name.length() < 3) {
            name = "download";
        } else if (name.length() > 20) {
            name = name.substring(0, 20);
        }

        final String fileName = name + "_" + Long.toString(timestamp, Character.MAX_RADIX);

        try {
            // run requires videoSaver to be a MediaVideoSaver. An IOException from saveVideo is
            // reported through an ErrorNotifier.
            final VideoSaver.VideoResult result = ((MediaVideoSaver) videoSaver).saveVideo(sourceUrl, fileName);
            callbackExecutor.execute(new SuccessNotifier(this, result));
        } catch (IOException e) {
            callbackExecutor.execute(new ErrorNotifier(this));
        }

    }

}
