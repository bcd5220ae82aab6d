/*
 * Persists one EmoticonSet as a JSON string in SharedPreferences under a single fixed key. save
 * writes a version plus an emoticons array, and load hands the parsed object to
 * EmoticonListParser, so both sides must agree on field names.
 */
package app.emoticon.store;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonStorage {

    public final EmoticonListParser serializer;
    public final SharedPreferences preferences;

    public EmoticonStorage(EmoticonListParser _serializer, SharedPreferences _preferences) {
        serializer = _serializer;
        preferences = _preferences;
    }

    /**
     * Returns null when no set can be read: any exception while building or parsing the JSON is
     * swallowed rather than thrown.
     */
    @Nullable
    public EmoticonSet load() {
        String s1 = preferences.getString("emot_YH5WnpZe7eShFuKm1LbglO1nlO5Y556VKVvnF3kL", null);
        EmoticonListParser emoticonserializer = serializer;
        EmoticonSet emoticonset = null;
        try {
            JSONObject jsonobject = new JSONObject(s1);
            emoticonset = emoticonserializer.parseEmoticons(jsonobject);
        } catch (Exception e) { }

        return emoticonset;

    }

    /**
     * Each entry is written with key and priority, deprecated only when true and url only when
     * non-null. On a JSONException the error is logged and the partly built object is still
     * stored. apply() updates the in-memory preferences at once, so load sees the new value right
     * away while the disk write follows.
     */
    public void save (EmoticonSet emoticonSet) {
         final EmoticonListParser serializer2 = serializer;
        final JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("version", emoticonSet.version);
            JSONArray jsonarray = new JSONArray();
            List emoticonEntry = emoticonSet.entries;
            Iterator iterator = emoticonEntry.iterator();
            JSONObject jsonobject1;
            for(; iterator.hasNext(); jsonarray.put(jsonobject1)) {
                EmoticonEntry emoticonentry = (EmoticonEntry)iterator.next();
                jsonobject1 = new JSONObject();
                jsonobject1.put("key", emoticonentry.key);
                jsonobject1.put("priority", emoticonentry.priority);
                boolean flag = emoticonentry.deprecated;
                if(flag)
                    jsonobject1.put("deprecated", flag);
                String s1 = emoticonentry.url;
                if(s1 != null)
                    jsonobject1.put("url", s1);
            }

            jsonobject.put("emoticons", jsonarray);
        } catch (JSONException jsonexception) {
            serializer2.logger.recordError(jsonexception);
        }
        String s = jsonobject.toString();
        SharedPreferences sharedpreferences = preferences;
        sharedpreferences.edit().putString("emot_YH5WnpZe7eShFuKm1LbglO1nlO5Y556VKVvnF3kL", s).apply();

    }
}
