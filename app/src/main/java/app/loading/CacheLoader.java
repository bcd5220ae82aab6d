/*
 * Reads a JSON array of id/item pairs from default shared preferences into a ViewedPageStore's
 * entries, then marks the store as loaded. The store's constructor hands this runnable to an
 * executor. Each array element gives one integer key and one integer value for the sparse array.
 */
package app.loading;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheLoader implements Runnable {

    public final ViewedPageStore cache;

    public CacheLoader(ViewedPageStore cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        ViewedPageStore cache = this.cache;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(cache.appContext);
        String serialized = preferences.getString(ViewedPageStore.CACHE_KEY, null);
        // A null string means nothing was saved, so entries stays empty, but loaded is still set
        // below.
        if (serialized != null) {
            try {
                JSONArray array = new JSONArray(serialized);
                for (int i = 0, size = array.length(); i < size; i++) {
                    JSONObject object = array.getJSONObject(i);
                    // put replaces an existing key, so when an id appears twice the later element
                    // wins.
                    cache.entries.put(object.getInt(ViewedPageStore.KEY_ID), object.getInt(ViewedPageStore.KEY_ITEM));
                }
            } catch (JSONException error) {
                // malformed data is skipped
            }
        }
        // Set after success, failure or no data. After a malformed element, the pairs read before
        // it stay in entries.
        cache.loaded = true;
    }
}
