package app.favorites.store;

import app.core.task.CallbackExecutor;

public final class FavoritesStoreProvider implements d.a.a_2 {
  public final d.a.a_2<CallbackExecutor> factory;

  public FavoritesStoreProvider(d.a.a_2<CallbackExecutor> factory) {
    this.factory = factory;
  }

  /**
   * Each call creates a new store, and observers are not shared between instances.
   */
  @Override public Object get() {
    final CallbackExecutor executor = factory.get();
    return new FavoritesStoreImpl(executor);
  }
}
