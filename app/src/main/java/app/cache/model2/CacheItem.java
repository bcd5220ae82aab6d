/*
 * Holds one cached entry identified by a numeric id, with a SortableKey version, a mutable owner
 * and a mutable expiry value. remainingMillis and isAlive derive liveness from the version's
 * startTime and expiresAt, and equality depends only on id.
 */
package app.cache.model2;

import androidx.core.util.ObjectsCompat;

public class CacheItem {
    public final SortableKey version;
    public CacheItemOwner owner;
    public long expiresAt;
    public final String key;
    public final String title;
    public final long id;

    public final long size;

    public CacheItem(long id, String key, String title, SortableKey item, long ts, long length) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.version = item;
        this.expiresAt = ts;
        this.size = length;
    }

    /**
     * When expiresAt is positive, the result is version.startTime minus expiresAt, capped at
     * Integer.MAX_VALUE and floored at 0: startTime 5000 with expiresAt 2000 gives 3000. A zero or
     * negative expiresAt always yields 1, so isAlive is true.
     */
    public int remainingMillis() {
        long diff;
        if (this.expiresAt > 0) {
            diff = version.startTime - this.expiresAt;
            return Math.max(diff > Integer.MAX_VALUE ? Integer.MAX_VALUE: (int) diff, 0);
        } else {
            return 1;
        }
    }

    public boolean isAlive() {
        return remainingMillis() > 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only id is compared, so items with different keys, titles or sizes but the same id are
        // equal; hashCode hashes id alone to match.
        if (other != null && CacheItem.class == other.getClass()) {
            return (this).id == ((CacheItem) other).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash((id));
    }

    public static class CacheItemOwner {
        public final long version;
        public final String value;

        public CacheItemOwner(long version, String value) {
            this.version = version;
            this.value = value;
        }
    }
}
