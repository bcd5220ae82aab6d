/*
 * Keeps items in a HashMap under string keys and generates a key when none is given. Every method
 * locks the cache, so putAuto's nested call to put re-enters the same lock.
 */
package app.feed.vote;

import java.util.HashMap;
import java.util.Map;

public class MapMemoryCache<E> implements MemoryCache<E> {

    public int nextId = 0;
    public Map<String, E> entries;


    public MapMemoryCache() {
        entries = new HashMap<>();
    }

    @Override
    public synchronized String put(E item, String key) {
        // A null key becomes "memcache_" plus the next counter value, skipping keys already in
        // use: with nextId 0 and "memcache_1" already stored explicitly, the loop yields
        // "memcache_2".
        if (key == null) {
            do {
                nextId++;
                key = "memcache_" + nextId;
            } while (entries.containsKey(key));
        }
        entries.put(key, item);
        return key;
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }

    @Override
    public synchronized String putAuto(E item) {
        return put(item, null);
    }

    @Override
    public synchronized void remove(String key) {
        entries.remove(key);
    }

    @Override
    public synchronized E take(String key) {
        return entries.remove(key);
    }
}
