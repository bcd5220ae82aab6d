/*
 * Holds a task that, each time it runs on the main-thread handler, asks the listener's presenter
 * to sort by time, then reposts itself.
 */
package app.chat.rooms.view;

import android.os.Handler;
import android.os.Looper;

public class RefreshTimer {

    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public RefreshTimer() { }

    public TimerListener listener;

    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                // This cast throws ClassCastException if the listener is any TimerListener other
                // than a RoomsLoadedListener.
                final FeedPresenter presenter = ((RoomsLoadedListener) listener).presenter;
                FeedPresenter.updateSortMode(presenter, FeedPresenter.SORT_MODE_TIME);
            }

            // Reposting unconditionally repeats the task every 30,000 ms until it is removed from
            // mainHandler.
            mainHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    static final long REFRESH_INTERVAL = 30 * 1000L;

    public interface TimerListener {
    }
}
