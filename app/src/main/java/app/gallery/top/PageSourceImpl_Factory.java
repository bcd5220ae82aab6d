package app.gallery.top;

import app.settings2.ChatSettings;
import app.feed.data.ItemMapper;

/**
 * Each get builds a new PageSourceImpl from fresh provider values.
 */
public final class PageSourceImpl_Factory implements d.a.a_2<PageSourceImpl> {
  public final d.a.a_2<TopItemsApi> apiProvider;

  public final d.a.a_2<ChatSettings> localeProvider;

  public final d.a.a_2<ItemMapper> mapperProvider;

  public PageSourceImpl_Factory(d.a.a_2<TopItemsApi> apiProvider,
      d.a.a_2<ChatSettings> localeProvider, d.a.a_2<ItemMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.localeProvider = localeProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public PageSourceImpl get() {
    // Argument order must match the PageSourceImpl constructor: api, language settings, mapper.
    return new PageSourceImpl(apiProvider.get(), localeProvider.get(), mapperProvider.get());
  }
}
