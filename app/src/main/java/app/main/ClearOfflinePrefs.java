/*
 * Runnable that AppController.migrateStorage runs for installs below storage version 3.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Remove 'offline_size' and 'offline_policy' from preferences.
 */
public final class ClearOfflinePrefs implements Runnable {
    public final Context context;

    public ClearOfflinePrefs(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both removals go into one editor, and apply() writes them asynchronously, so run()
        // returns before the disk write ends.
        prefs.edit().remove("offline_size")
                .remove("offline_policy")
                .apply();
    }
}
