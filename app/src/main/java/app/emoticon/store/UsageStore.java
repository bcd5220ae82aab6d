/*
 * Reads per-emoticon counts stored in SharedPreferences under "memeticon_usage".
 */
package app.emoticon.store;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageStore {

    public final SharedPreferences preferences;

    public UsageStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Map<String, Integer> loadUsage() {
        HashMap<String, Integer> result = new HashMap<>();
        // A missing preference gives an empty map. The JSON is an array of {"k": key, "val":
        // count} objects, and a repeated key keeps its last count.
        String json = preferences.getString("memeticon_usage", null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    result.put(obj.getString("k"), obj.getInt("val"));
                }
            } catch (JSONException ignored) {}
        }
        return result;
    }

}
