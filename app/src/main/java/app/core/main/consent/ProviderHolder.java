package app.core.main.consent;

import app.ads2.AdConfigManager;

/**
 * Holds the source rather than a manager, so each mark call fetches the manager when it runs.
 */
public class ProviderHolder {
   public final d.a.a_2<AdConfigManager> cacheProvider;

   public ProviderHolder(d.a.a_2<AdConfigManager> cacheProvider) {
      this.cacheProvider = cacheProvider;
   }
}
