/*
 * Implements PrefsProvider over the app's default SharedPreferences, which NewsFeedNotifier reads
 * directly through the public prefs field.
 */
package b.f.m.a0.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import b.f.m.a0.notify.PrefsProvider;

public class PreferenceStore implements PrefsProvider {
    public final SharedPreferences prefs;

    public PreferenceStore(Context applicationContext) {
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }
}
