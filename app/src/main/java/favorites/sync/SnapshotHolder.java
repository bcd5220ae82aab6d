/*
 * Mutable in-memory slot for the current favorites snapshot; null makes readers fall back to
 * storage.
 */
package favorites.sync;

import sync.queue.model.ItemIdState;

public class SnapshotHolder {
  public ItemIdState snapshot;
}
