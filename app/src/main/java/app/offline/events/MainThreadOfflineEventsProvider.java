/*
 * Builds a new MainThreadOfflineEvents on each get, resolving the executor at that moment, so
 * callers that want one shared event bus must cache the result.
 */
package app.offline.events;

import app.core.task.CallbackExecutor;

import javax.inject.Provider;

public final class MainThreadOfflineEventsProvider implements Provider {
  public final Provider<CallbackExecutor> handlerProvider;

  public MainThreadOfflineEventsProvider(Provider<CallbackExecutor> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Object get() {
    return new MainThreadOfflineEvents(handlerProvider.get());
  }
}
