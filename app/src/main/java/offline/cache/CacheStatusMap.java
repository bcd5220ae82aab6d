/*
 * Holds per-URL cache results, each with the moment it was recorded; CacheStatusChecker reads
 * these entries and writes new ones.
 */
package offline.cache;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class CacheStatusMap {
    public final Map<String, Entry> entries = new HashMap<>();
    public final class Entry {
        public boolean exists;
        public long timestamp;
        public Entry(boolean exists) {
            this.exists = exists;
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the 20-second
            // freshness window.
            this.timestamp = SystemClock.elapsedRealtime();
        }
    }
}
