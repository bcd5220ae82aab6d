/*
 * Holds the SharedPreferences that CleanupPolicy reads its settings from.
 */
package app.cleanup;

import android.content.SharedPreferences;

public class CleanupPrefs {

   public final SharedPreferences prefs;

   public CleanupPrefs(SharedPreferences prefs) {
      this.prefs = prefs;

   }
}
