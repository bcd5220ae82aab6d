/*
 * Keeps the local set of favorite ids and reconciles it with the server. Local adds and removes
 * edit the current snapshot, queue the ids in FavoritesSyncQueue, and write the snapshot to both
 * the shared SnapshotHolder and SyncStorage. updateEnabled pushes queued changes tagged with the
 * snapshot version. A version of 0 or a rejected push leads instead to a paged refetch that
 * replaces the snapshot. Reads use the holder first, then storage, then a new empty version-0
 * state.
 */
package favorites.sync;

import app.core.clock.Clock;
import app.core.error.ApiException;
import java.util.ArrayList;
import java.util.List;
import sync.queue.ItemStore;
import sync.queue.model.ItemId;
import sync.queue.model.ItemIdState;

public class FavoritesSyncManager implements ItemStore {

  public final FavoritesApi api;
  public final FavoritesSyncQueue pending;
  public final SyncStorage storage;
  public final Clock clock;
  public final SnapshotHolder snapshotHolder;

  public FavoritesSyncManager(FavoritesApi api,
              FavoritesSyncQueue pending,
              SyncStorage storage,
              SnapshotHolder snapshotHolder,
              Clock clock) {
    this.api = api;
    this.pending = pending;
    this.storage = storage;
    this.snapshotHolder = snapshotHolder;
    this.clock = clock;
  }

  @Override
  public boolean updateEnabled(boolean force) {
    if (!force) {
      long lastSync = storage.getLastSync();
      // Skip when the last sync is no more than 30 seconds away
      if (Math.abs(clock.getCurrentTime() - lastSync) <= 30000L) {
        // For example, a last sync at 100000 and a current time of 125000 differ by 25000, so
        // nothing is synced. The distance counts both ways, so a last-sync time far in the future
        // lets a sync through.
        return false;
      }
    }

    synchronized (this) {
      try {
        // Get snapshot
        ItemIdState snapshot = currentSnapshot();
        int version = snapshot.version;

        // try to sync, in case of ConflictException, sync and retry.
        try {
          syncWithServer(snapshot, force);
        } catch (ConflictException e) {
          // A conflict leads to at most three full refetches keyed on the pre-push version. Their
          // outcome is discarded, and the method returns true either way.
          retryFetch(version);
        }
      } catch (ApiException e) {
        e.printStackTrace();
      }
    }

    return true;
  }

  @Override
  public ItemIdState loadStoredIds() {
    return currentSnapshot();
  }

  @Override
  public synchronized List<ItemId> loadItems(List<Long> ids) {
    ItemIdState snapshot = currentSnapshot();

    ArrayList<ItemId> added = new ArrayList<>();
    ArrayList<Long> addedIds = new ArrayList<>();
    for (long id : ids) {
      ItemId itemId = new ItemId(id, clock.getCurrentTime());
      // Each id is stamped with the current time, and only the ones addItem accepts are queued,
      // persisted and returned.
      if (snapshot.addItem(itemId, 0)) {
        added.add(itemId);
        addedIds.add(id);
      }
    }

    if (!added.isEmpty()) {
      pending.queueAdditions(addedIds);
      snapshotHolder.snapshot = snapshot;
      storage.setSnapshot(snapshot);
    }

    return added;
  }

  @Override
  public synchronized List<Long> filterMissing(List<Long> removed) {
    ItemIdState snapshot = currentSnapshot();

    ArrayList<Long> updated = new ArrayList<>();
    for (long id : removed) {
      // We use a id without timestamp to delete item
      ItemId itemId = new ItemId(id, 0);
      boolean deleted = snapshot.ids.remove(itemId);
      if (deleted) {
        snapshot.orderedIds.remove(itemId);
      }
      if (deleted) {
        updated.add(id);
      }
    }

    if (!updated.isEmpty()) {
      pending.queueDeletions(updated);
      snapshotHolder.snapshot = snapshot;
      storage.setSnapshot(snapshot);
    }

    return updated;
  }

  @Override
  public synchronized void flush() {
    pending.clearPending();
    storage.clearSnapshot();
    snapshotHolder.snapshot = null;
  }

  public final void syncWithServer(ItemIdState snapshot, boolean force)
      throws ApiException, ConflictException {
    FavoritesSyncQueue.PendingChanges pendingChanges = pending.getPending();
    boolean hasPendingChanges = pendingChanges != null &&
        (!pendingChanges.additions.isEmpty() ||
            !pendingChanges.deletions.isEmpty());

    // A forced call pushes even when the queue is empty.
    boolean canSync = force;
    if (!force) {
      long lastSync = storage.getLastSync();
      // Sync anyway when the last sync is more than 3 minutes away
      canSync = Math.abs(clock.getCurrentTime() - lastSync) > 180000L;
    }

    int version = snapshot.version;
    // Version 0 is the empty state built by currentSnapshot. It is raised as a conflict so the
    // caller loads the full list instead of pushing.
    if (version == 0) {
      throw new ConflictException();
    }

    // Push changes
    if (hasPendingChanges || canSync) {
      SyncFlags flags = api.sendChanges(
          version,
          pendingChanges.additions,
          pendingChanges.deletions);
      // The queue is cleared before the flag is checked, so ids from a rejected push leave the
      // queue and the following refetch replaces the snapshot.
      pending.clearPending();

      // True adopts the server version and sync time while keeping the local items; false is
      // handled as a conflict.
      if (flags.dirty) {
        snapshot.version = flags.version;
        snapshotHolder.snapshot = snapshot;
        storage.setSnapshot(snapshot);
        storage.setLastSync(clock.getCurrentTime());
      } else {
        throw new ConflictException();
      }
    }
  }

  public final ItemIdState fetchAllSnapshots(int currentVersion)
      throws ApiException, ConflictException {
    ArrayList<ItemId> itemIds = new ArrayList<>();
    int resultVersion = 0;
    int offset = 0;
    // Pages of 200 are read until one comes back short. For example, 450 ids arrive as 200, 200
    // and 50, while exactly 400 takes a third, empty page.
    int quantity = 200;

    boolean pageIsAtEnd = false;
    while (!pageIsAtEnd) {
      ItemIdState snapshot = api.fetchPage(currentVersion, offset, quantity);

      // Check version
      if (resultVersion != 0 && snapshot.version != resultVersion) {
        // Every later page must match the first nonzero version seen, or the whole fetch is
        // abandoned as a conflict.
        throw new ConflictException();
      } else {
        resultVersion = snapshot.version;
      }

      itemIds.addAll(snapshot.toList());
      int resultSize = snapshot.toList().size();

      offset += resultSize;
      pageIsAtEnd = resultSize < quantity;
    }

    ItemIdState allResult = new ItemIdState();
    allResult.addAll(itemIds);
    allResult.version = resultVersion;

    return allResult;
  }

  public final ItemIdState currentSnapshot() {
    ItemIdState snapshot = snapshotHolder.snapshot;
    if (snapshot == null) {
      snapshot = storage.getSnapshot();
    }

    if (snapshot == null) {
      snapshot = new ItemIdState();
      snapshot.version = 0;
    }

    return snapshot;
  }

  public final boolean retryFetch(int version) {
    // The first successful fetch replaces the cached snapshot, the stored snapshot and the sync
    // time. False means all three attempts failed, with their errors only printed.
    int MAX_RETRY = 3;
    int count = 0;

    while (count < MAX_RETRY) {
      count++;
      try {
        ItemIdState itemIdState = fetchAllSnapshots(version);
        snapshotHolder.snapshot = itemIdState;
        storage.setSnapshot(itemIdState);
        storage.setLastSync(clock.getCurrentTime());
        return true;
      } catch (ApiException e) {
        e.printStackTrace();
      } catch (ConflictException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Checked signal that the snapshot cannot be pushed as it is and must be refetched.
   */
  public static final class ConflictException extends Exception {
  }
}
