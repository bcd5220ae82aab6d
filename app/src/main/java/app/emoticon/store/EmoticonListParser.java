/*
 * Turns a JSON payload into an EmoticonSet that holds the payload's version and a list of
 * EmoticonEntry. A bad top-level shape fails the whole parse. A bad single entry is logged and
 * skipped.
 */
package app.emoticon.store;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.error.CodedApiException;
import app.core.request.JsonResponseParser;
import app.main.AppLifecycleListener;

public class EmoticonListParser {

    public final JsonResponseParser environment;
    public final AppLifecycleListener logger;

    public EmoticonListParser(JsonResponseParser environment,
                              AppLifecycleListener logger) {
        this.environment = environment;
        this.logger = logger;
    }

    @NonNull
    public final EmoticonSet parseEmoticons(JSONObject json) throws CodedApiException {
        try {
            // Missing or mistyped "version" or "emoticons" ends up as CodedApiException 3018,
            // which wraps the JSONException.
            int version = json.getInt("version");
            JSONArray array = json.getJSONArray("emoticons");
            ArrayList<EmoticonEntry> entries = new ArrayList<>(array.length());

            // Example: [{"key":"lol","priority":5},{"key":"x"},7] yields only "lol". "x" is
            // dropped silently because it has no priority. The element 7 is not an object, so it
            // is logged through recordError.
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.has("priority") && obj.has("key")) {
                        // A priority that is present but not numeric falls back to
                        // Integer.MIN_VALUE instead of failing.
                        int priority = obj.optInt("priority", Integer.MIN_VALUE);
                        String key = obj.getString("key");
                        String url = null;
                        // The url is null both when it is absent and when it is JSON null.
                        // deprecated defaults to false.
                        if (obj.has("url") && !obj.isNull("url")) {
                            url = obj.getString("url");
                        }
                        boolean deprecated = obj.optBoolean("deprecated", false);
                        entries.add(new EmoticonEntry(key, url, priority, deprecated));
                    }
                } catch (JSONException e) {
                    logger.recordError(e);
                }
            }
            return new EmoticonSet(version, entries);
        } catch (JSONException e) {
            throw new CodedApiException(3018, e);
        }
    }

}
