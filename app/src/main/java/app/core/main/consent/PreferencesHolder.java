/*
 * Takes a Context and requests its default shared preferences when constructed.
 */
package app.core.main.consent;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesHolder {
   public PreferencesHolder(Context context) {
      PreferenceManager.getDefaultSharedPreferences(context);
   }
}
