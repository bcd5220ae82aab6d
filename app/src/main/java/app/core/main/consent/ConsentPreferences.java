/*
 * Reads the stored consent choice as an int from shared preferences.
 */
package app.core.main.consent;

import android.content.SharedPreferences;

public class ConsentPreferences {
   public final SharedPreferences prefs;

   public ConsentPreferences(SharedPreferences prefs) {
      this.prefs = prefs;
   }

   public int getConsentFlag() {
      // Returns 0 when nothing is stored; ConsentViewPresenter treats any non-zero value as a
      // stored choice.
      return this.prefs.getInt("ppce_eqFTefrxebyfLmHADSIclrSZrlDNPcIdHPWQSFIz", 0);
   }
}
