/*
 * Base for preference helpers: it keeps the application context through AppContextHolder and
 * exposes the app's default SharedPreferences.
 */
package app.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.dialog.AppContextHolder;

public class PreferencesBase extends AppContextHolder {
    public PreferencesBase(Context appContext) {
        super(appContext);
    }

    public final SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }
}
