package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.license.LicenseGate;

/**
 * The licence gate's stored state: the last licence answer (errorState: 0 unknown, 1 allowed,
 * 2 refused) and the server's ignore_licensing flag, both kept in the default preferences.
 */
public class ErrorStateStore extends LicenseGate {
    public static ErrorStateStore instance;

    public int errorState;
    public boolean ignoreLicensing;

    public static synchronized ErrorStateStore getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorStateStore(context);
        }
        return instance;
    }

    public ErrorStateStore(Context context) {
        super(context);
        SharedPreferences preferences = getPreferences();
        errorState = preferences.getInt("gll_V3WQ9oP79RVfz5WQ9oP7", 0);
        ignoreLicensing = preferences.getBoolean("gll_Dw85N5BPe4ZC83c7WvND", false);
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onUnlicensed() {
        errorState = 2;
        getPreferences().edit().putInt("gll_V3WQ9oP79RVfz5WQ9oP7", 2).apply();
    }
}
