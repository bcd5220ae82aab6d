package app.core.main.consent;

import app.ads2.AdConfigManager;

public final class ProviderHolderFactory implements d.a.a_2 {
   public final d.a.a_2<AdConfigManager> cacheProvider;

   public ProviderHolderFactory(d.a.a_2<AdConfigManager> cacheProvider) {
      this.cacheProvider = cacheProvider;
   }

   @Override
   public Object get() {
      d.a.a_2<AdConfigManager> provider = this.cacheProvider;
      // The source is passed through without calling get.
      return new ProviderHolder(provider);
   }
}
