/*
 * Creates a JobRefillScheduler on each get. The Context is resolved immediately, while the
 * SyncBundle provider is handed over unresolved, so each refillIfNeeded call obtains its own
 * bundle.
 */
package app.offline.refill;

import android.content.Context;

import b.f.m.b0.sync.SyncBundle;

import javax.inject.Provider;

public final class JobRefillSchedulerProvider implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<SyncBundle> offlineStoreProvider;

  public JobRefillSchedulerProvider(Provider<Context> contextProvider, Provider<SyncBundle> offlineStoreProvider) {
    this.contextProvider = contextProvider;
    this.offlineStoreProvider = offlineStoreProvider;
  }

  @Override
  public Object get() {
    return new JobRefillScheduler(contextProvider.get(), offlineStoreProvider);
  }
}
