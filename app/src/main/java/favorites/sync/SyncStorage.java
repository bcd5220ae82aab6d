/*
 * Persistent store for the favorites snapshot and the time of the last sync.
 */
package favorites.sync;

import sync.queue.model.ItemIdState;

public interface SyncStorage {
  public void setLastSync(long millis);

  public long getLastSync();

  public void setSnapshot(ItemIdState ids);

  public ItemIdState getSnapshot();

  public void clearSnapshot();
}
