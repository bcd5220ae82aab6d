/*
 * Wraps the default shared preferences with an optional batch. After beginEdit, puts collect in
 * one editor until commit writes it and drops it. A put with no open batch opens, writes and
 * commits on its own.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceEditor {

    public SharedPreferences.Editor editor;
    public Context context;
    public SharedPreferences preferences;

    public PreferenceEditor(Context context) {
        // Keeping the application context keeps this object from holding a shorter-lived one.
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean commit() {
        try {
            if (editor == null) {
                return false;
            }
            // A failed commit is retried once. The editor is dropped in finally even on failure,
            // so the next beginEdit starts fresh. With no open batch it returns false.
            return editor.commit() || editor.commit();
        } finally {
            editor = null;
        }
    }

    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        } else {
            beginEdit();
            editor.putBoolean(key, value);
            commit();
        }
    }

    public synchronized void beginEdit() {
        if (editor == null) {
            editor = preferences.edit();
        }
    }
}
