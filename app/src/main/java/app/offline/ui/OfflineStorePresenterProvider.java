/*
 * Creates an OfflineStorePresenterImpl on each get. Events, refill scheduler and error-message
 * source are resolved once per presenter. The RefreshTask provider is passed through unresolved
 * because the presenter needs a new task for every state load.
 */
package app.offline.ui;

import app.core.error.ErrorMessageProvider;
import app.offline.refill.RefillScheduler;
import b.f.m.b0.sync.RefreshTask;
import app.offline.events.OfflineEvents;

import javax.inject.Provider;

public final class OfflineStorePresenterProvider implements Provider {
  public final Provider<OfflineEvents> eventsProvider;

  public final Provider<RefreshTask> storeProvider;

  public final Provider<RefillScheduler> refillSchedulerProvider;

  public final Provider<ErrorMessageProvider> connectivityProvider;

  public OfflineStorePresenterProvider(Provider<OfflineEvents> eventsProvider,
      Provider<RefreshTask> storeProvider, Provider<RefillScheduler> refillSchedulerProvider,
      Provider<ErrorMessageProvider> connectivityProvider) {
    this.eventsProvider = eventsProvider;
    this.storeProvider = storeProvider;
    this.refillSchedulerProvider = refillSchedulerProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public Object get() {
    return new OfflineStorePresenterImpl(
        eventsProvider.get(),
        storeProvider,
        refillSchedulerProvider.get(),
        connectivityProvider.get());
  }
}
