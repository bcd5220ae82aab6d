/*
 * Builds a new FavoritesStoreImpl around the CallbackExecutor taken from the injected provider
 * each time get() is called.
 */
package app.favorites.store;

import app.core.task.CallbackExecutor;

public final class FavoritesStoreProvider implements javax.inject.Provider {
  public final javax.inject.Provider<CallbackExecutor> factory;

  public FavoritesStoreProvider(javax.inject.Provider<CallbackExecutor> factory) {
    this.factory = factory;
  }

  @Override public Object get() {
    final CallbackExecutor executor = factory.get();
    return new FavoritesStoreImpl(executor);
  }
}
