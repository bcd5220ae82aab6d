/*
 * Injection provider that wraps its AdConfigManager source in a ProviderHolder, so building the
 * holder fetches no manager; that happens only when a ConsentSettings mark method calls get.
 */
package app.core.main.consent;

import app.ads2.AdConfigManager;

public final class ProviderHolderFactory implements javax.inject.Provider {
   public final javax.inject.Provider<AdConfigManager> cacheProvider;

   public ProviderHolderFactory(javax.inject.Provider<AdConfigManager> cacheProvider) {
      this.cacheProvider = cacheProvider;
   }

   @Override
   public Object get() {
      javax.inject.Provider<AdConfigManager> provider = this.cacheProvider;
      // The source is passed through without calling get.
      return new ProviderHolder(provider);
   }
}
