/*
 * An ArrayList of CacheItem that also carries a timestamp fixed at construction.
 */
package app.cache.model2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of cache items.
 */
public class ItemList extends ArrayList<CacheItem> {
    public final long timestamp;

    public ItemList(long ts) {
        this.timestamp = ts;
    }

    /**
     * ArrayList's copy constructor copies the given items, so later changes to the source
     * collection do not reach this list.
     */
    public ItemList(Collection<? extends CacheItem> items, long ts) {
        super(items);
        this.timestamp = ts;
    }
}
