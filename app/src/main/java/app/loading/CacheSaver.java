/*
 * Writes a ViewedPageStore's entries to default shared preferences as a JSON array of key/item
 * objects, the shape CacheLoader reads back. The pairs are copied into the array while holding the
 * store's monitor. The string is built and stored after the lock is released, and apply writes it
 * to disk asynchronously.
 */
package app.loading;

import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheSaver implements Runnable {

    public final ViewedPageStore cache;

    public CacheSaver(ViewedPageStore cache) {
        this.cache = cache;
    }

    @Override public void run() {
        ViewedPageStore cache = this.cache;
        JSONArray array = new JSONArray();
        // Other code that locks the store cannot change entries halfway through this copy.
        synchronized (cache) {
            try {
                // keyAt walks the sparse array in ascending key order, so {7→2, 3→5} is written as
                // [{"key":3,"item":5},{"key":7,"item":2}].
                for (int i = 0; i < cache.entries.size(); i++) {
                    int key = cache.entries.keyAt(i);
                    int value = cache.entries.get(key);
                    JSONObject object = new JSONObject();
                    object.put(ViewedPageStore.KEY_ID, key);
                    object.put(ViewedPageStore.KEY_ITEM, value);
                    array.put(object);
                }
            } catch (JSONException e) {
                // Objects already added to the array before the error are still saved below.
                e.printStackTrace();
            }
        }
        String json = array.toString();
        PreferenceManager.getDefaultSharedPreferences(cache.appContext).edit()
            .putString(ViewedPageStore.CACHE_KEY, json)
            .apply();
    }
}
