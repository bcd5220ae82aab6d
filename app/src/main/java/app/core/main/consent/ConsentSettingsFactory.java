/*
 * Injection provider that assembles a new ConsentSettings on every get from four sources, one per
 * constructor argument. The ProviderHolder and AdConfigManager sources both lead to an ad
 * configuration manager: one gives a fixed instance, the other a lookup that each mark call
 * repeats.
 */
package app.core.main.consent;

import app.ads2.AdConfigManager;

public final class ConsentSettingsFactory implements javax.inject.Provider {
   /**
    * Supplies the ProviderHolder; cacheSource below supplies the AdConfigManager itself.
    */
   public final javax.inject.Provider<ProviderHolder> cacheProvider;
   public final javax.inject.Provider<ConsentListenerRegistry> listenerRegistryProvider;
   public final javax.inject.Provider<AdConfigManager> cacheSource;
   public final javax.inject.Provider<ConsentPreferences> preferencesProvider;

   /**
    * Parameter order differs from field order; the call in get must follow this order.
    */
   public ConsentSettingsFactory(javax.inject.Provider<ConsentPreferences> preferencesProvider, javax.inject.Provider<ConsentListenerRegistry> listenerRegistryProvider, javax.inject.Provider<ProviderHolder> cacheProvider, javax.inject.Provider<AdConfigManager> cacheSource) {
      this.preferencesProvider = preferencesProvider;
      this.listenerRegistryProvider = listenerRegistryProvider;
      this.cacheProvider = cacheProvider;
      this.cacheSource = cacheSource;
   }

   @Override
   public Object get() {
      // Fetched in constructor order so each value lands in the matching ConsentSettings
      // parameter.
      Object preferences = this.preferencesProvider.get();
      ConsentListenerRegistry listenerRegistry = this.listenerRegistryProvider.get();
      // The preferences and holder values arrive as Object and are cast in the constructor call,
      // so a source of the wrong type fails there with ClassCastException.
      Object providerHolder = this.cacheProvider.get();
      AdConfigManager manager = this.cacheSource.get();
      return new ConsentSettings((ConsentPreferences)preferences, listenerRegistry, (ProviderHolder)providerHolder, manager);
   }
}
