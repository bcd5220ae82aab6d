/*
 * Holds a SharedPreferences instance passed in at construction and exposes it as a public field.
 */
package app.feed.data;

import android.content.SharedPreferences;

public class PreferencesStore {
    public final SharedPreferences preferences;

    public PreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
