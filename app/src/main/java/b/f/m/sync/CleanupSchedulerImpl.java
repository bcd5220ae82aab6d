/*
 * Schedules background maintenance passes: both schedule methods queue a CleanupTask on the main
 * task executor, and one of them flags the task to wait first. The shared timer limits how often a
 * pass actually does work. store and syncer are handed to the task for its push sync and emoticon
 * sync steps. refresh only turns on the ListenerView listening state.
 */
package b.f.m.sync;

import android.content.Context;

import app.emoticon.store.EmoticonManager;
import app.core.main.executor.TaskExecutors;
import app.ui2.ListenerView;
import app.executor.ExecutorProvider;
import app.ratelimit.ElapsedRateLimiter;
import app.ratelimit.TimeSource;
import app.push.domain.PushController;

public final class CleanupSchedulerImpl extends ListenerView implements CleanupScheduler {

    /**
     * CleanupTask casts this to RateLimiter: a pass does its work only when tryAcquire succeeds
     * and ends with release(true).
     */
    public TimeSource timer = new ElapsedRateLimiter(180000L);
    public final PushController store;
    public final EmoticonManager syncer;

    public CleanupSchedulerImpl(Context context, PushController store, EmoticonManager syncer) {
        super(context);
        this.store = store;
        this.syncer = syncer;
    }

    @Override
    public void refresh() {
        setListening(true);
    }

    @Override
    public void scheduleImmediate() {
        ((ExecutorProvider) TaskExecutors.mainExecutor).executor.execute(new CleanupTask(this, false));
    }

    @Override
    public void scheduleDelayed() {
        ((ExecutorProvider) TaskExecutors.mainExecutor).executor.execute(new CleanupTask(this, true));
    }
}
