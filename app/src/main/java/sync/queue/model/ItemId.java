/*
 * Holds one stored item id and its added time, mapped by Gson to the id and addedTimestamp keys;
 * the no-argument constructor leaves both zero for Gson to fill.
 */
package sync.queue.model;

import com.google.gson.annotations.SerializedName;

/**
 * Stored item id with the time it was added. Equality uses the id only.
 */

public class ItemId {
    @SerializedName("id")
    public long itemId;

    @SerializedName("addedTimestamp")
    public long addedTimestamp;

    public ItemId() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemId item = (ItemId) o;

        if (itemId != item.itemId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, like Long.hashCode; it ignores addedTimestamp
        // so it agrees with equals.
        return (int) (itemId ^ (itemId >>> 32));
    }

    public ItemId(long itemId, long addedTimestamp) {
        this.itemId = itemId;
        this.addedTimestamp = addedTimestamp;
    }
}
