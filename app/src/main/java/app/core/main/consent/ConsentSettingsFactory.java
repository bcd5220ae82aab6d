package app.core.main.consent;

import app.ads2.AdConfigManager;

public final class ConsentSettingsFactory implements d.a.a_2 {
   public final d.a.a_2<ProviderHolder> cacheProvider;
   public final d.a.a_2<ConsentListenerRegistry> listenerRegistryProvider;
   public final d.a.a_2<AdConfigManager> cacheSource;
   public final d.a.a_2<ConsentPreferences> preferencesProvider;

   /**
    * Parameter order differs from field order; the call in get must follow this order.
    */
   public ConsentSettingsFactory(d.a.a_2<ConsentPreferences> preferencesProvider, d.a.a_2<ConsentListenerRegistry> listenerRegistryProvider, d.a.a_2<ProviderHolder> cacheProvider, d.a.a_2<AdConfigManager> cacheSource) {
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
      Object providerHolder = this.cacheProvider.get();
      AdConfigManager manager = this.cacheSource.get();
      return new ConsentSettings((ConsentPreferences)preferences, listenerRegistry, (ProviderHolder)providerHolder, manager);
   }
}
