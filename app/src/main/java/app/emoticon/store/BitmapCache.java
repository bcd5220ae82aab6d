/*
 * Keeps Bitmaps under String keys in a weak-reference cache, so an entry can be collected once
 * nothing else holds the bitmap.
 */
package app.emoticon.store;

import android.graphics.Bitmap;

import cache.store.ReferenceCache;
import cache.store.WeakReferenceCache;

import java.lang.ref.WeakReference;

public class BitmapCache {

    public final WeakReferenceCache<String, Bitmap> cache =
        new WeakReferenceCache<>();

    public synchronized void putBitmap(String key, Bitmap bitmap) {
        ReferenceCache store = this.cache;
        try {
            synchronized (store.map) {
                store.map.remove(key);
                store.map.put(key, new WeakReference<>(bitmap));
            }
        } finally {
            // Runs in finally, so cleanup follows every put, including one that throws.
            store.cleanup();
        }
    }

}
