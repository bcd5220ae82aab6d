/*
 * Persists a single push registration status as one JSON string in SharedPreferences, under the
 * keys id, t and reg, and reads it back into a PushRegistrationStatus.
 */
package app.push.data;

import android.content.SharedPreferences;

import app.push.domain.port.PushStatusStore;

import com.zalvarex.push.core.model.PushRegistrationStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefsPushStatusStore implements PushStatusStore {
    public final SharedPreferences prefs;

    public SharedPrefsPushStatusStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public PushRegistrationStatus load() {
        String raw = prefs.getString("push_inuKnl5AEX8INtC9KbHR", null);
        if (raw == null) { return null; }
        try {
            JSONObject object = new JSONObject(raw);
            return new PushRegistrationStatus(
                    object.getString("id"),
                    object.getString("t"),
                    object.getBoolean("reg")
            );
        } catch (JSONException e) {
            // A missing key and malformed JSON both end here, so callers get the same null as when
            // nothing was saved.
            return null;
        }
    }

    @Override
    public void save(PushRegistrationStatus status) {
        try {
            JSONObject object = new JSONObject();
            // JSONObject.put removes a key whose value is null, so a status saved with a null
            // endpoint or channel loads back as null.
            object.put("id", status.endpoint);
            object.put("t", status.channel);
            object.put("reg", status.registered);

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background; on JSONException nothing is stored.
            prefs.edit().putString("push_inuKnl5AEX8INtC9KbHR", object.toString()).apply();
        } catch (JSONException ignored) {
        }
    }
}
