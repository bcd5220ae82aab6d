/*
 * Builds each CachingPageLoader by calling get() once on each of four injected providers and
 * passing the results in a fixed order: mapper, api, settings, then cache. The factory holds no
 * state of its own beyond those providers.
 */
package app.selvolor;

import app.feed.data.ItemApi;
import app.feed.data.ItemMapper;
import app.settings2.ChatSettings;
import javax.inject.Provider;

/**
 * Provider that builds a new CachingPageLoader on every get(). Whether loaders share a cache
 * depends on cacheProvider returning the same PageCache.
 */
public final class CachingPageLoaderFactory implements Provider<CachingPageLoader> {
   /**
    * The field names do not match the types they supply: apiProvider yields the ItemMapper and
    * sessionProvider yields the ItemApi.
    */
   public final Provider<ItemMapper> apiProvider;
   public final Provider<ItemApi> sessionProvider;
   public final Provider<ChatSettings> settingsProvider;
   public final Provider<PageCache> cacheProvider;

   public CachingPageLoaderFactory(Provider<ItemMapper> apiProvider, Provider<ItemApi> sessionProvider, Provider<ChatSettings> settingsProvider, Provider<PageCache> cacheProvider) {
      this.apiProvider = apiProvider;
      this.sessionProvider = sessionProvider;
      this.settingsProvider = settingsProvider;
      this.cacheProvider = cacheProvider;
   }

   @Override
   public CachingPageLoader get() {
      // Each get() queries all four providers again, so the mapper, api and settings are as fresh
      // or as shared as their own providers make them.
      return new CachingPageLoader((ItemMapper)this.apiProvider.get(), (ItemApi)this.sessionProvider.get(), (ChatSettings) this.settingsProvider.get(), (PageCache)this.cacheProvider.get());
   }
}
