package app.favorites.presenter;

import sync.queue.SyncManager;

public final class FavoritesPresenterProvider implements d.a.a_2 {
  public final d.a.a_2<SyncManager> factory;

  public FavoritesPresenterProvider(d.a.a_2<SyncManager> factory) {
    this.factory = factory;
  }

  /**
   * Builds a new presenter around the SyncManager from factory on every call.
   */
  @Override public Object get() {
    final SyncManager store = factory.get();
    return new FavoritesPresenterImpl(store);
  }
}
