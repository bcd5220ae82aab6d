package sync.queue;

import java.util.List;
import sync.queue.model.ItemId;
import sync.queue.model.ItemIdState;

/**
 * Storage of the synced item ids.
 */

public interface ItemStore {

    /**
     * Stores whether sync is enabled.
     * @param isEnabled {@code true} when sync is enabled, or {@code false} when it is disabled.
     */
    boolean updateEnabled(boolean isEnabled);

    /**
     * Loads in the ids of all items in storage.
     * @return Ids of items in storage.
     */
    ItemIdState loadStoredIds();

    /**
     * Loads items mapped to the given list of ids.
     * @param ids Ids of items to load.
     * @return Items to be uploaded.
     */
    List<ItemId> loadItems(List<Long> ids);

    /**
     * Keeps only the given ids that are missing from storage.
     * @param ids Ids to keep only the missing ones of.
     * @return Ids no longer in storage.
     */
    List<Long> filterMissing(List<Long> ids);

    void flush();
}
