/*
 * Item cache built on an LruCache, whose map and counters it updates directly while holding the
 * cache's lock. Expiry is checked against cachedAt on each read, and a put replaces an entry only
 * when none exists or the existing one has an older cachedAt.
 */
package app.feed.data;

import app.cache2.LruCache;
import app.core.clock.Clock;
import java.util.Objects;

public class MemoryItemCache implements ItemCache {
    public final LruCache<Long, Item> cache;
    public final Clock clock;

    public MemoryItemCache(LruCache<Long, Item> cache, Clock clock) {
        this.cache = cache;
        this.clock = clock;
    }

    @Override
    public void put(Item item) {
        // update the item if its newer version is available
        Item cachedItem = get(item.id);
        // This goes through get, so an expired entry is counted as a hit, removed, and then
        // replaced; an equal cachedAt keeps the old entry.
        if (cachedItem == null || cachedItem.cachedAt < item.cachedAt) {
            final LruCache<Long, Item> lruCache = cache;
            final Long key = item.id;
            if (key == null) {
                throw new NullPointerException("key == null || value == null");
            }
            synchronized (lruCache) {
                // size grows by one per put and shrinks back when an existing key was replaced, so
                // it counts entries.
                lruCache.putCount++;
                lruCache.size++;
                if (lruCache.map.put(key, item) != null) {
                    lruCache.size--;
                }
            }
            // Trimming runs after the lock has been released.
            lruCache.trimToSize();
        }
    }

    @Override
    public Item get(long id) {
        final Long key = id;
        Objects.requireNonNull(key, "key == null");
        Item item;
        synchronized (cache) {
            item = (Item) cache.map.get(key);
            if (item != null) {
                cache.hitCount++;
            } else {
                cache.missCount++;
            }
        }
        if (item != null) {
            // invalidate the cached item if it has expired (older than five minutes)
            if (Math.abs(clock.getCurrentTime() - item.cachedAt) > 300000L) {
                item = null;
                final Long removedKey = id;
                Objects.requireNonNull(removedKey, "key == null");
                synchronized (cache) {
                    // The lock is released between lookup and removal, so the key may already be
                    // gone, and size drops only if it was still present.
                    if (cache.map.remove(removedKey) != null) {
                        cache.size--;
                    }
                }
            }
        }
        return item;
    }
}
