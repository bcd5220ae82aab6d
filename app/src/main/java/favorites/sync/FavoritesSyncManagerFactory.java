/*
 * Provider that builds a new FavoritesSyncManager on every get(), pulling each dependency from its
 * provider at that moment. Separate managers see each other's cached snapshot only when the
 * snapshot provider hands back the same holder, since the manager reads and writes that holder
 * directly.
 */
package favorites.sync;

import app.core.clock.Clock;
import javax.inject.Provider;

public final class FavoritesSyncManagerFactory implements Provider<FavoritesSyncManager> {
  public final Provider<FavoritesApi> apiProvider;
  public final Provider<FavoritesSyncQueue> pendingProvider;
  public final Provider<SyncStorage> storageProvider;
  public final Provider<SnapshotHolder> snapshotProvider;
  public final Provider<Clock> clockProvider;

  public FavoritesSyncManagerFactory(Provider<FavoritesApi> apiProvider,
      Provider<FavoritesSyncQueue> pendingProvider,
      Provider<SyncStorage> storageProvider,
      Provider<SnapshotHolder> snapshotProvider,
      Provider<Clock> clockProvider) {
    this.apiProvider = apiProvider;
    this.pendingProvider = pendingProvider;
    this.storageProvider = storageProvider;
    this.snapshotProvider = snapshotProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public FavoritesSyncManager get() {
    return new FavoritesSyncManager(apiProvider.get(), pendingProvider.get(),
        storageProvider.get(), snapshotProvider.get(), clockProvider.get());
  }
}
