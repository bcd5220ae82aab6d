package app.offline.ui;

import app.core.error.ErrorMessageProvider;
import app.offline.refill.RefillScheduler;
import b.f.m.b0.sync.RefreshTask;
import app.offline.events.OfflineEvents;

import d.a.a_2;

/**
 * Each get() creates a new presenter.
 */
public final class OfflineStorePresenterProvider implements a_2 {
  public final a_2<OfflineEvents> eventsProvider;

  public final a_2<RefreshTask> storeProvider;

  public final a_2<RefillScheduler> refillSchedulerProvider;

  public final a_2<ErrorMessageProvider> connectivityProvider;

  public OfflineStorePresenterProvider(a_2<OfflineEvents> eventsProvider,
      a_2<RefreshTask> storeProvider, a_2<RefillScheduler> refillSchedulerProvider,
      a_2<ErrorMessageProvider> connectivityProvider) {
    this.eventsProvider = eventsProvider;
    this.storeProvider = storeProvider;
    this.refillSchedulerProvider = refillSchedulerProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public Object get() {
    // Events, scheduler and error provider are resolved once per presenter, but storeProvider is
    // passed unresolved, so each loadState obtains its RefreshTask from it again.
    return new OfflineStorePresenterImpl(
        eventsProvider.get(),
        storeProvider,
        refillSchedulerProvider.get(),
        connectivityProvider.get());
  }
}
