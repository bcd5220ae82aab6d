/*
 * Keeps ids in a set for lookup by id and a list for order; addItem and addAll put in the list
 * only what the set accepts.
 */
package sync.queue.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stored item ids, kept as a set and in insertion order.
 */

public class ItemIdState {
    @SerializedName("ids")
    public final Set<ItemId> ids = new LinkedHashSet<>();

    public final List<ItemId> orderedIds = new ArrayList<>();

    @SerializedName("version")
    public int version;

    /**
     * A negative index appends; otherwise the id is inserted there, so with ordered ids [1, 2],
     * addItem(3, 0) gives [3, 1, 2], and adding 1 again returns false and changes nothing.
     */
    public final boolean addItem(ItemId remoteId, int indexInsertion) {
        if (ids.add(remoteId)) {
            if (indexInsertion >= 0) {
                orderedIds.add(indexInsertion, remoteId);
            } else {
                orderedIds.add(remoteId);
            }
            return true;
        }
        return false;
    }

    public boolean addAll(Collection<ItemId> remoteIds) {
        boolean items = false;
        for (ItemId remoteId : remoteIds) {
            // Uses |= rather than || so every id is still added after the first one succeeds.
            items |= addItem(remoteId, -1);
        }
        return items;
    }

    public boolean contains(long id) {
        return ids.contains(new ItemId(id, 0));
    }

    public List<ItemId> toList() {
        return new ArrayList<>(orderedIds);
    }
}
