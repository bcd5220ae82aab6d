package b.f.m.sync;

import android.content.Context;

import app.emoticon.store.EmoticonManager;
import app.push.domain.PushController;

/**
 * Builds a new CleanupSchedulerImpl on every get() call, with no caching.
 */
public final class CleanupSchedulerFactory implements d.a.a_2 {
    public final d.a.a_2<Context> contextProvider;
    public final d.a.a_2<PushController> storeProvider;
    public final d.a.a_2<EmoticonManager> syncerProvider;

    public CleanupSchedulerFactory(d.a.a_2<Context> contextProvider, d.a.a_2<PushController> storeProvider, d.a.a_2<EmoticonManager> syncerProvider) {

        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.syncerProvider = syncerProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        PushController store = storeProvider.get();
        EmoticonManager syncer = syncerProvider.get();
        return new CleanupSchedulerImpl(context, store, syncer);
    }

}
