package app.offline.events;

import app.core.task.CallbackExecutor;

import d.a.a_2;

/**
 * Builds a new MainThreadOfflineEvents on each get(), using whatever executor handlerProvider
 * returns then.
 */
public final class MainThreadOfflineEventsProvider implements a_2 {
  public final a_2<CallbackExecutor> handlerProvider;

  public MainThreadOfflineEventsProvider(a_2<CallbackExecutor> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Object get() {
    return new MainThreadOfflineEvents(handlerProvider.get());
  }
}
