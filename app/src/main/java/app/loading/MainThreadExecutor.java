package app.loading;

import android.os.Handler;
import android.os.Looper;

import app.dialog.AppContextHolder;
import app.usecase.thread.MainThreadPoster;

/**
 * Posts the results of the meme maker tasks to the main thread.
 */
public class MainThreadExecutor implements MainThreadPoster {

    public final AppContextHolder holder;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor(AppContextHolder holder) {
        this.holder = holder;
    }

    /**
     * Always queued on the main looper, never run inline.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
