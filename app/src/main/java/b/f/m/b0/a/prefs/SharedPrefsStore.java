package b.f.m.b0.a.prefs;

import android.content.SharedPreferences;

import app.offline.model.OfflineStoreSettings;
import b.f.m.b0.sync.SyncMode;

/**
 * Offline store settings kept in preferences: the size limit under "offline_size" (0, the
 * default, means disabled) and the sync policy's ordinal under "offline_policy" (MANUAL by
 * default).
 */
public class SharedPrefsStore implements OfflineStoreSettings {
    public final SharedPreferences preferences;

    public SharedPrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public int getLimit() {
        return preferences.getInt("offline_size", 0);
    }

    @Override
    public SyncMode getPolicy() {
        int ordinal = preferences.getInt("offline_policy", SyncMode.MANUAL.ordinal());
        SyncMode[] modes = SyncMode.values();
        return ordinal >= 0 && ordinal < modes.length ? modes[ordinal] : SyncMode.MANUAL;
    }

    @Override
    public void setLimit(int newLimit) {
        preferences.edit().putInt("offline_size", newLimit).apply();
    }

    @Override
    public void setPolicy(SyncMode newPolicy) {
        preferences.edit().putInt("offline_policy", newPolicy.ordinal()).apply();
    }
}
