/*
 * Builds a new FavoritesPresenterImpl around a SyncManager taken from the injected provider on
 * each get(). The fragment caches the result through DoubleCheck.
 */
package app.favorites.presenter;

import sync.queue.SyncManager;

public final class FavoritesPresenterProvider implements javax.inject.Provider {
  public final javax.inject.Provider<SyncManager> factory;

  public FavoritesPresenterProvider(javax.inject.Provider<SyncManager> factory) {
    this.factory = factory;
  }

  @Override public Object get() {
    final SyncManager store = factory.get();
    return new FavoritesPresenterImpl(store);
  }
}
