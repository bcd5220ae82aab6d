package app.ratelimit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Debounces a save: callers (StatsRepository.scheduleSync) set scheduled under lock and post task
 * on mainHandler after the delay they work out from lastRunAt, minInterval and defaultDelay. When
 * task runs it clears scheduled, stamps lastRunAt and hands sync() to one worker thread, so saves
 * never overlap and never run on the main thread. Calls made while a save is scheduled fold into it.
 */
public abstract class SyncScheduler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Executor worker = Executors.newSingleThreadExecutor();

    public final Object lock = new Object();
    public final long minInterval;
    public final long defaultDelay;
    public boolean scheduled;
    public long lastRunAt;

    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                scheduled = false;
                lastRunAt = SystemClock.elapsedRealtime();
            }
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    sync();
                }
            });
        }
    };

    public SyncScheduler(long minInterval, long defaultDelay) {
        this.minInterval = minInterval;
        this.defaultDelay = defaultDelay;
    }

    /** The debounced work; runs on the worker thread. */
    public abstract void sync();
}
