package net.rentarex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.database.RefCountedDatabase;

import b.b.a.m.k.d.r;

import cache.store.DatabaseCache;
import cache.store.Store;
import cache.store.TimedValue;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stores successful responses in the "room_info" table of the configured store. It serves them
 * again: fresh copies before a request, stale ones when a request fails or there is no connection.
 */
public class CachedPostTask extends FormPostTask {

    /**
     * Config to be provided only for requests interested in cache support
     */
    public static class CacheConfig {
        /**
         * Store to be used as cache 
         */
        public final Store<String, String> store;

        /**
         * Important Keys to identify a cacheable response
         */
        public final List<String> keys;

        /**
         * Time to live for cached data
         */
        public final long ttl;

        /**
         * The store must be a DatabaseCache, because reads and writes cast it. The keys name the
         * request params that make up the cache key.
         */
        public CacheConfig(Store<String, String> store, List<String> keys, long ttl) {
            this.store = store;
            this.keys = keys;
            this.ttl = ttl;
        }
    }

    /**
     * Cache Configuration for the request
     */
    public final CacheConfig cacheConfig;

    /**
     * Specifies whether requests with the same cache key are serialized
     * Set this to false if distinct threads need to be run for
     * simultaneous requests having same cache key
     */
    public boolean cacheEnabled = true;

    /**
     * Map of cache keys to locks provided for synchronized access
     * Set cacheEnabled = false to avoid synchronized access of request
     */
    public final HashMap<String, ReentrantLock> keyLocks
    = new HashMap<String, ReentrantLock>();

    /**
     * Prefix of every cache key
     */
    public final String cachePrefix;

    public CachedPostTask(Context context, String tag, String url, boolean secure, CacheConfig cacheConfig) {
        // Uses request mode 1. cachePrefix is always empty, so keys start with "@".
        super(context, tag, url, 1, secure);
        this.cacheConfig = cacheConfig;
        this.cachePrefix = "";
    }

    /**
     * Serves a fresh cached response when present and falls back to
     * a stale cached response when the request fails
     */
    @Override
    public <E extends ApiError> void executeRequest(Request request, E responseWrapper) {
        // The key lock is taken before the cache is read. A request with a given key then
        // finishes, and writes its result, before the next one with that key reads.
        ReentrantLock lock = null;

        try {
            boolean isCacheable = isCacheable(request);

            if (isCacheable) {
                lock = acquireLock(request);

                //if cache response is not found, continue with the request
                if (isCacheable && readCache(request, responseWrapper, false)) {
                    // A fresh read only accepts rows whose expiration is later than now.
                    return;
                } else if (request.bypassCache) {
                    // With bypassCache set, a miss ends here without a request, and
                    // responseWrapper keeps whatever status it already had.
                    return;
                }
            }

            super.executeRequest(request, responseWrapper);
            // Cleared so a network result is not marked as cached. readCache sets it back to true
            // if a stale copy is served below.
            responseWrapper.setDebugMode(false);

            //on failure, serve a stale cached response if there is one
            if (!responseWrapper.isOk() && isCacheable) {
                // With no cached row, the failure status remains. A row that fails to parse leaves
                // status 3018.
                readCache(request, responseWrapper, true);
            }
        } finally {
            // Released in finally, so an exception cannot leave the key locked for other threads.
            if (lock != null) {
                releaseLock(request, lock);
            }
        }
    }

    /**
     * Only successful responses are stored, replacing any row with the same key. Expiration is now
     * plus ttl in milliseconds, e.g. a ttl of 60000 expires one minute after the write.
     */
    @Override
    public <E extends ApiError> void onResponse(Request request, String response, E responseWrapper) {
        if (cacheConfig != null && responseWrapper.isOk()) {
            Store<String, String> cache = cacheConfig.store;
            String key = buildCacheKey(request);
            long ttl = cacheConfig.ttl;
            // Throws ClassCastException when the store is not a DatabaseCache.
            RefCountedDatabase database = (DatabaseCache) cache;

            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", response);
            values.put("expiration", Long.valueOf(System.currentTimeMillis() + ttl));
            database.getDatabase().replace("room_info", null, values);
            database.close();
        }
    }

    /**
     * With no connection, any cached copy is served, even an expired one. Only when none is found
     * or it fails to parse does the response become offline (8006).
     */
    @Override
    public <E extends ApiError> void onCacheMiss(Request request, E responseWrapper) {
        boolean readCache = false;
        if (isCacheable(request)) {
            readCache = readCache(request, responseWrapper, true);
        }

        if (!readCache) {
            super.onCacheMiss(request, responseWrapper);
        }
    }

    public final boolean isCacheable(Request request) {
        // Needs both a CacheConfig and the request's useCache flag, which defaults to true.
        return cacheConfig != null && request.useCache;
    }

    /**
     * @param RequestParams request whose cache key is built
     * @return key made of the prefix followed by the hashed name=value pairs of the configured keys,
     *         null when no cache is configured
     */
    public String buildCacheKey(Request RequestParams) {
        if (cacheConfig == null) return null;

        StringBuilder strBuilder = new StringBuilder(buildKeyPrefix());
        strBuilder.append(buildKeyPrefix());

        // Params are taken in cacheConfig.keys order, so equal values always give the same key. A
        // missing param hashes as the text "null".
        for (String key : cacheConfig.keys) {
            strBuilder.append(buildKeyPair(key, RequestParams.getParam(key)));
        }

        return strBuilder.toString();
    }

    /**
     * @return prefix, "@", hashed tag, ":" and "#"
     */
    public final String buildKeyPrefix() {
        // With the empty cachePrefix the result is "@", the tag hash, then ":#".
        String prefixToUse = cachePrefix;
        prefixToUse += "@";
        prefixToUse += hashValue(tag);
        prefixToUse += ":";

        return prefixToUse + "#";
    }

    public final String buildKeyPair(String key, String value) {
        String keyPairStr = "";

        //key and value are hashed separately
        keyPairStr += hashValue(key);
        keyPairStr += "=";
        keyPairStr += hashValue(value);

        // Each pair ends with "#", so the pairs join as "hash=hash#hash=hash#".
        return (keyPairStr += "#");
    }

    public final String hashValue(Object valObj) {
        // Null becomes the text "null" before hashing, so a null value and the literal "null" give
        // the same hash.
        String key = String.valueOf(valObj);
        return r.G(key, context.getPackageName(), "HmacSHA1");
    }

    /**
     * @param request to fetch response from cache
     * @param response response to parse the cached text into
     * @param staleCache true if even stale response for the request would work
     * @return true if cached response is parsable
     */
    public <E extends ApiError> boolean readCache(Request request, E response, boolean staleCache) {
        String responseText = null;

        if (cacheConfig != null) {
            String key = buildCacheKey(request);
            RefCountedDatabase database = (DatabaseCache) cacheConfig.store;
            // A fresh read matches the key and an expiration later than the current time in
            // milliseconds. A stale read matches the key alone.
            String expirationFilter = staleCache ? "" : " AND expiration>" + System.currentTimeMillis();
            Cursor cursor = database.getDatabase()
                    .query("room_info", new String[]{"value", "expiration"}, "key=?" + expirationFilter,
                    new String[]{key}, null, null, null);
            TimedValue<String> timedValue = null;
            try {
                // Only the first matching row is used.
                if (cursor.moveToFirst()) {
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    long expiration = cursor.getLong(cursor.getColumnIndex("expiration"));
                    // A null value column counts as a miss.
                    if (value != null) {
                        timedValue = new TimedValue<>(value, expiration);
                    }
                }
            } finally {
                // Cursor and database are closed even when reading a column throws.
                cursor.close();
                database.close();
            }

            if (timedValue != null) {
                responseText = timedValue.value;
            }
        }

        if (responseText != null) {
            // Parsing overwrites the response's status with the cached status.
            response.parseResponse(responseText);
            if (response.isParseError()) {
                //cached text is not parsable
                return false;
            }
            // Marks the response as served from cache.
            response.setDebugMode(true);
            return true;
        }

        return false;
    }

    /**
     * Takes the lock of the request's cache key so that requests with the same key run one at a time
     * @param request request whose cache key is locked
     * @return the held lock, or null when cacheEnabled is false
     */
    public final ReentrantLock acquireLock(Request request) {
        // With cacheEnabled false, no lock is taken and requests with the same key may run at the
        // same time.
        if (!cacheEnabled) {
            return null;
        }

        ReentrantLock lock = null;
        boolean locked = false;
        String key = buildCacheKey(request);

        // A thread owns the key only when it created the map entry. Otherwise it waits on the
        // existing lock, releases it and loops. The holder removes the entry before unlocking, so
        // the waiter can then create its own.
        while (!locked) {
            synchronized (keyLocks) {
                lock = keyLocks.get(key);
                if (lock == null) {
                    lock = new ReentrantLock();
                    keyLocks.put(key, lock);
                    locked = true;
                }
            }
            // Locking happens outside the synchronized block, so a waiting thread does not block
            // access to the whole map.
            lock.lock();

            if (!locked) {
                lock.unlock();
            }
        }
        return lock;
    }

    /**
     * @param request cache key to remove the cache lock
     * @param lock that needs to be removed
     */
    public final void releaseLock(Request request, ReentrantLock lock) {
        String key = buildCacheKey(request);

        //remove the mutex from the map
        synchronized (keyLocks) {
            // Removed only while the map still holds this lock, so a newer owner's entry is kept.
            if (keyLocks.get(key) == lock) {
                keyLocks.remove(key);
            }
        }

        // Unlocked after removal, so woken waiters find the key free and create a fresh entry.
        lock.unlock();
    }

}
