/*
 * Wraps the context's default SharedPreferences, resolved once at construction.
 */
package app.ranking.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RankingPreferences {

    public final SharedPreferences preferences;

    public RankingPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
