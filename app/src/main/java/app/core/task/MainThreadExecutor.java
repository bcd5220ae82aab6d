/*
 * Posts each Runnable to a Handler on the main Looper, so it runs later on the main thread, even
 * when called from that thread.
 */
package app.core.task;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor implements CallbackExecutor {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
