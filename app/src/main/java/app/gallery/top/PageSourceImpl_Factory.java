/*
 * Provides PageSourceImpl instances, building a new one on each get call from the current values
 * of its API, settings and mapper providers, passed in the constructor's argument order.
 */
package app.gallery.top;

import app.settings2.ChatSettings;
import app.feed.data.ItemMapper;

public final class PageSourceImpl_Factory implements javax.inject.Provider<PageSourceImpl> {
  public final javax.inject.Provider<TopItemsApi> apiProvider;

  public final javax.inject.Provider<ChatSettings> localeProvider;

  public final javax.inject.Provider<ItemMapper> mapperProvider;

  public PageSourceImpl_Factory(javax.inject.Provider<TopItemsApi> apiProvider,
      javax.inject.Provider<ChatSettings> localeProvider, javax.inject.Provider<ItemMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.localeProvider = localeProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public PageSourceImpl get() {
    return new PageSourceImpl(apiProvider.get(), localeProvider.get(), mapperProvider.get());
  }
}
