package app.offline.refill;

import android.content.Context;

import b.f.m.b0.sync.SyncBundle;

import d.a.a_2;

public final class JobRefillSchedulerProvider implements a_2 {
  public final a_2<Context> contextProvider;

  public final a_2<SyncBundle> offlineStoreProvider;

  public JobRefillSchedulerProvider(a_2<Context> contextProvider, a_2<SyncBundle> offlineStoreProvider) {
    this.contextProvider = contextProvider;
    this.offlineStoreProvider = offlineStoreProvider;
  }

  @Override
  public Object get() {
    // Context is resolved here, but the bundle provider is passed through, so each refillIfNeeded
    // call fetches its own SyncBundle.
    return new JobRefillScheduler(contextProvider.get(), offlineStoreProvider);
  }
}
