/*
 * Maps keys to reference objects so that cached values can be reclaimed by the garbage collector.
 * get unwraps a key's reference, drops the entry if its referent is gone, and then triggers a
 * throttled sweep of the whole map. get and cleanup both lock on the map itself.
 */
package cache.store;

import android.os.SystemClock;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ReferenceCache<Ref extends Reference<V>, K, V> {
    public final HashMap<K, Ref> map = new HashMap<>();
    public boolean cleaning;
    public long lastCleanupTime = 0;
    public void cleanup() {
        synchronized (map) {
            // Skips the sweep if one is already running or if 300000 ms (five minutes) have not
            // passed since the last one. Because lastCleanupTime starts at 0, a device booted less
            // than five minutes ago also skips the first sweep.
            if (cleaning || Math.abs(SystemClock.elapsedRealtime() - lastCleanupTime) <= 1000 * 60 * 5) {
                return;
            }
            cleaning = true;
            Iterator<Map.Entry<K, Ref>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                if (iter.next().getValue().get() == null) {
                    iter.remove();
                }
            }
            lastCleanupTime = SystemClock.elapsedRealtime();
            cleaning = false;
        }
    }

    public V get(K key) {
        V ret = null;
        Ref ref = null;
        try {
            synchronized (map) {
                ref = map.get(key);
                if (ref != null) {
                    ret = ref.get();
                    if (ret == null) {
                        synchronized (map) {
                            ref = map.remove(key);
                        }
                        if (ref != null) {
                            ref.get();
                        }
                    }
                }
            }
            return ret;
        } finally {
            cleanup();
        }
    }
}
