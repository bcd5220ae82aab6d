package app.selvolor;

import app.core.clock.Clock;
import d.a.a_2;

/**
 * Provider that creates a new PageCache, with its own entries and handler, on every get().
 */
public final class PageCacheFactory implements a_2<app.selvolor.PageCache> {
   public final a_2<Clock> cacheProvider;

   public PageCacheFactory(a_2<Clock> clockProvider) {
      this.cacheProvider = clockProvider;
   }

   @Override
   public app.selvolor.PageCache get() {
      return new app.selvolor.PageCache((Clock)this.cacheProvider.get());
   }
}
