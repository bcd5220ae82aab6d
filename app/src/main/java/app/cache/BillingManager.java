package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.cache.model.CacheEntry;

/**
 * The app's record of unlocked products. Entries (from store purchases or promo codes) are kept
 * in private preferences, one per sku, each with a signature bound to this device, and a product
 * counts as unlocked only while its saved entry is purchased and its signature still matches.
 */
public class BillingManager {
    public final Context context;
    public final SharedPreferences preferences;

    public BillingManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("billing_entries", Context.MODE_PRIVATE);
    }

    /** A new helper talking to the store's billing service on behalf of this manager. */
    public BillingHelper createHelper() {
        return new BillingHelper(this);
    }

    /** True when a purchased, correctly signed entry for the sku is saved. */
    public boolean isEnabled(String sku) {
        CacheEntry entry = loadEntry(sku);
        return entry != null && entry.state == 0 && entry.signature != null
                && entry.signature.equals(computeSignature(entry));
    }

    /** Device-bound signature of an entry's id, sku, time and state. */
    public String computeSignature(CacheEntry entry) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String key = context.getPackageName() + ":" + deviceId;
        String payload = entry.id + "|" + entry.sku + "|" + entry.time + "|" + entry.state;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            byte[] digest = mac.doFinal(payload.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Saves (or replaces) the entry for its sku; origin tells where it came from. */
    public void saveEntry(CacheEntry entry, int origin) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", entry.id);
            json.put("sku", entry.sku);
            json.put("time", entry.time);
            json.put("state", entry.state);
            json.put("signature", entry.signature);
            json.put("source", entry.source);
            json.put("origin", origin);
            preferences.edit().putString("entry_" + entry.sku, json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    /** The saved entry for the sku, or null. */
    public CacheEntry loadEntry(String sku) {
        String stored = preferences.getString("entry_" + sku, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            CacheEntry entry = new CacheEntry(json.getString("id"), json.getString("sku"),
                    json.getLong("time"), json.getInt("state"));
            entry.signature = json.optString("signature", null);
            entry.source = json.optInt("source");
            return entry;
        } catch (JSONException e) {
            return null;
        }
    }
}
