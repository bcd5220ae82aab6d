/*
 * Holds a list of item ids, a completion flag and a version.
 */
package favorites.sync;

import sync.queue.model.ItemId;

import java.util.List;

public class SyncSnapshot {
    public List<ItemId> items;
    public boolean complete;
    public int version;
}
