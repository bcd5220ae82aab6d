/*
 * Injection provider that wraps a SharedPreferences store in a ConsentPreferences, whose prefs
 * field ConsentSettings writes the consent flag into.
 */
package app.core.main.consent;

import android.content.SharedPreferences;

public final class ConsentPreferencesFactory implements javax.inject.Provider {
   public final javax.inject.Provider<SharedPreferences> prefsProvider;

   public ConsentPreferencesFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
      this.prefsProvider = prefsProvider;
   }

   /**
    * New wrapper over the supplied preferences on every call.
    */
   @Override
   public Object get() {
      SharedPreferences preferences = this.prefsProvider.get();
      return new ConsentPreferences(preferences);
   }
}
