/*
 * Turns elapsed time into a cleanup mode, using the threshold and prompt flag stored in
 * CleanupPrefs.
 */
package app.cleanup;

import java.util.concurrent.TimeUnit;

public class CleanupPolicy {
   public static final long cleanupInterval = TimeUnit.MINUTES.toMillis(30L);
   public final CleanupPrefs settings;

   public CleanupPolicy(CleanupPrefs prefs) {
      this.settings = prefs;
   }

   public int cleanupModeFor(long elapsedMillis) {
      long minimum = cleanupInterval;
      // Mode 1 is returned whenever less than the 30-minute cleanupInterval has passed, without
      // reading preferences.
      int mode = 1;
      if(elapsedMillis >= minimum) {
         CleanupPrefs prefs = this.settings;
         boolean prompt = prefs.prefs.getBoolean("pref_gar_promptggle", true);
         String storedSeconds = prefs.prefs.getString("prefs_gar_time", String.valueOf(10800));
         long seconds = 10800L;
         try {
            seconds = Long.parseLong(storedSeconds);
         } catch (NumberFormatException e) {
            // an unparsable setting falls back to the default
         }

         long thresholdMillis = TimeUnit.SECONDS.toMillis(seconds);
         // Example: with the default 10800 seconds, 3 hours elapsed gives mode 2. One hour gives
         // mode 3 if prompting is on, else 1. A stored threshold of 0 or less never gives mode 2.
         if(elapsedMillis >= thresholdMillis && thresholdMillis > 0L) {
            mode = 2;
         } else if(prompt) {
            mode = 3;
         }
      }

      return mode;
   }
}
