/*
 * Records the user's consent answer: each mark method writes an integer flag into the
 * ConsentPreferences store, then fetches the current AdConfigManager through the ProviderHolder
 * and requires it to be non-null. The cache field and listener registry are only stored here.
 */
package app.core.main.consent;

import app.ads2.AdConfigManager;

import java.util.Objects;

public class ConsentSettings {
   public final AdConfigManager cache;
   public final ConsentPreferences preferences;
   public final ConsentListenerRegistry listenerRegistry;
   /**
    * A deferred source for the manager, unlike the cache field, which holds one manager fixed at
    * construction.
    */
   public final ProviderHolder cacheProvider;

   public ConsentSettings(ConsentPreferences preferences, ConsentListenerRegistry listenerRegistry, ProviderHolder cacheProvider, AdConfigManager cache) {
      this.preferences = preferences;
      this.listenerRegistry = listenerRegistry;
      this.cacheProvider = cacheProvider;
      this.cache = cache;
   }

   public void markAccepted() {
      // Uses the key that getConsentFlag reads, with 1 for acceptance.
      app.util.ListUtils.storeInt(this.preferences.prefs, "ppce_eqFTefrxebyfLmHADSIclrSZrlDNPcIdHPWQSFIz", 1);
      // The manager is looked up when this runs, not when the object is built; requireNonNull
      // throws NullPointerException if the source yields null, after the flag has already been
      // stored.
      AdConfigManager manager = this.cacheProvider.cacheProvider.get();
      Objects.requireNonNull(manager);
   }

   public void markRejected() {
      // Same key, with -1 for rejection. Any nonzero value makes checkAndShow dismiss without
      // asking.
      app.util.ListUtils.storeInt(this.preferences.prefs, "ppce_eqFTefrxebyfLmHADSIclrSZrlDNPcIdHPWQSFIz", -1);
      AdConfigManager manager = this.cacheProvider.cacheProvider.get();
      Objects.requireNonNull(manager);
   }

   public interface ConsentCallback {
   }

   public interface ConsentListener {
   }
}
