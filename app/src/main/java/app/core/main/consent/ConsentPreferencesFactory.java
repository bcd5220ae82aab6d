package app.core.main.consent;

import android.content.SharedPreferences;

public final class ConsentPreferencesFactory implements d.a.a_2 {
   public final d.a.a_2<SharedPreferences> prefsProvider;

   public ConsentPreferencesFactory(d.a.a_2<SharedPreferences> prefsProvider) {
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
