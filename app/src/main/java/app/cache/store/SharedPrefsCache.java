/*
 * Stores one text blob in SharedPreferences under a fixed key, wrapped in JSON with an expiry
 * stamp five minutes ahead. TemplateLoadTask reads that key back into a CacheEntry and drops it
 * once expired.
 */
package app.cache.store;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefsCache {
    public SharedPreferences prefs;

    public SharedPrefsCache(SharedPreferences prefs, long _5_minutes) {
        this.prefs = prefs;
    }

    public void save(String text) {
        // Saving at 1,000,000 ms gives expiry 1,300,000.
        long expiration = System.currentTimeMillis() + 5 * 60 * 1000;

        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put("kuiJUhyF", text);
            wrapper.put("OlpJK_ybhTbvvDg", expiration);
        } catch (JSONException ignore) {
        }

        prefs.edit().putString("mmfac_LmBrvDgDpXChDaQ2", wrapper.toString()).apply();
    }

    // Inner class for expiring entry
    public final class CacheEntry {
        public String data;
        public long expiry;
    }
}
