/*
 * Keeps entries in an access-ordered LinkedHashMap, alongside a separate size counter and public
 * counters for puts, evictions, hits and misses. trimToSize evicts the least recently accessed
 * entries in bulk, and toString summarises the hit and miss counters.
 */
package app.cache2;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
    public final LinkedHashMap<K, V> map;

    public int size;
    public int maxSize;

    public int putCount;
    public int evictionCount;
    public int hitCount;
    public int missCount;

    public LruCache(int maxSize, int extraSize) {
        if (maxSize <= 0 || extraSize <= 0) {
            throw new IllegalArgumentException();
        }

        // Passing true for access order makes iteration run from least to most recently accessed,
        // so the first entry from the iterator is always the eviction candidate.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    /**
     * Once the size reaches 3000, removes the eldest entries until
     * no more than 2000 remain.
     */
    public final void trimToSize() {
        if (this.size < 3000) {
            return;
        }

        while (true) {
            // The lock is taken once per eviction rather than around the whole loop, so other
            // synchronized callers can run between removals.
            synchronized (this) {
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                // Example: a size of 3000 passes the first check, then each pass removes one entry
                // and subtracts one, stopping at 2000 or earlier if the map empties.
                if (size <= 2000 || map.isEmpty()) {
                    break;
                }

                Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
                final K key = toEvict.getKey();
                toEvict.getValue();
                map.remove(key);
                size -= 1;
                evictionCount++;
            }
        }
    }

    @Override public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // This uses integer division: 3 hits and 1 miss give 75, and zero accesses give 0 instead
        // of dividing by zero.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format(getClass().getSimpleName() + "[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                3000, hitCount, missCount, hitPercent);
    }
}
