package app.offlinestore.ui;

import android.content.SharedPreferences;

/**
 * Last viewed offline item id, kept in memory on top of SharedPreferences.
 */
public class OfflineStorePrefs {
    public final SharedPreferences preferences;
    // Negative until the stored value has been read
    public long lastPosition = -1L;

    public OfflineStorePrefs(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }
}
