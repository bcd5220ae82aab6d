/*
 * Assembles the cleanup scheduler from three providers: a Context, a PushController that
 * CleanupTask asks to sync, and an EmoticonManager whose hourly emoticon sync the task may start.
 */
package b.f.m.sync;

import android.content.Context;

import app.emoticon.store.EmoticonManager;
import app.push.domain.PushController;

/**
 * Builds a new CleanupSchedulerImpl on every get() call, with no caching.
 */
public final class CleanupSchedulerFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<PushController> storeProvider;
    public final javax.inject.Provider<EmoticonManager> syncerProvider;

    public CleanupSchedulerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PushController> storeProvider, javax.inject.Provider<EmoticonManager> syncerProvider) {

        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.syncerProvider = syncerProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        PushController store = storeProvider.get();
        EmoticonManager syncer = syncerProvider.get();
        // Each instance gets its own 180000 ms limiter, so separate instances do not share the
        // rate gate.
        return new CleanupSchedulerImpl(context, store, syncer);
    }

}
