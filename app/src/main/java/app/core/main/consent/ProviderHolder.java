/*
 * Holds an injection Provider, so the AdConfigManager is obtained only when get is called.
 */
package app.core.main.consent;

import app.ads2.AdConfigManager;

public class ProviderHolder {
   public final javax.inject.Provider<AdConfigManager> cacheProvider;

   public ProviderHolder(javax.inject.Provider<AdConfigManager> cacheProvider) {
      this.cacheProvider = cacheProvider;
   }
}
