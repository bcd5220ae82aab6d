/*
 * Provider that builds a new PageCache on each get(), taking its Clock from the injected clock
 * provider.
 */
package app.selvolor;

import app.core.clock.Clock;
import javax.inject.Provider;

public final class PageCacheFactory implements Provider<app.selvolor.PageCache> {
   public final Provider<Clock> cacheProvider;

   public PageCacheFactory(Provider<Clock> clockProvider) {
      this.cacheProvider = clockProvider;
   }

   @Override
   public app.selvolor.PageCache get() {
      return new app.selvolor.PageCache((Clock)this.cacheProvider.get());
   }
}
