/*
 * Keeps one boolean under a fixed key in the given SharedPreferences. It reads true while unset
 * and writes through apply(), which persists in the background.
 */
package app.settings2;

import android.content.SharedPreferences;

public class FlagStoreImpl implements FlagStore {
    public final SharedPreferences prefs;

    public FlagStoreImpl(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean getFlag() {
        return this.prefs.getBoolean("up_MamirZHG8NO2EUZteieV", true);
    }

    @Override
    public void setFlag(boolean flag) {
        this.prefs.edit().putBoolean("up_MamirZHG8NO2EUZteieV", flag).apply();
    }
}
