package app.selvolor;

import app.feed.data.ItemApi;
import app.feed.data.ItemMapper;
import app.settings2.ChatSettings;
import d.a.a_2;

/**
 * Provider that builds a new CachingPageLoader on every get(). Whether loaders share a cache
 * depends on cacheProvider returning the same PageCache.
 */
public final class CachingPageLoaderFactory implements a_2<CachingPageLoader> {
   public final a_2<ItemMapper> apiProvider;
   public final a_2<ItemApi> sessionProvider;
   public final a_2<ChatSettings> settingsProvider;
   public final a_2<PageCache> cacheProvider;

   public CachingPageLoaderFactory(a_2<ItemMapper> apiProvider, a_2<ItemApi> sessionProvider, a_2<ChatSettings> settingsProvider, a_2<PageCache> cacheProvider) {
      this.apiProvider = apiProvider;
      this.sessionProvider = sessionProvider;
      this.settingsProvider = settingsProvider;
      this.cacheProvider = cacheProvider;
   }

   @Override
   public CachingPageLoader get() {
      return new CachingPageLoader((ItemMapper)this.apiProvider.get(), (ItemApi)this.sessionProvider.get(), (ChatSettings) this.settingsProvider.get(), (PageCache)this.cacheProvider.get());
   }
}
