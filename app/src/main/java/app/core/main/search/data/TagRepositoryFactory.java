package app.core.main.search.data;

import app.selvolor.PageLoader;
import app.settings2.ChatSettings;

import d.a.a_2;

public final class TagRepositoryFactory implements a_2 {
  public final a_2<TagService> remoteProvider;
  public final a_2<TagCache> localStoreProvider;
  public final a_2<ChatSettings> cacheCheckProvider;
  public final a_2<PageLoader> tagDaoProvider;

  public TagRepositoryFactory(a_2<TagService> remoteProvider, a_2<TagCache> localStoreProvider, a_2<ChatSettings> cacheCheckProvider, a_2<PageLoader> tagDaoProvider) {
    this.remoteProvider = remoteProvider;
    this.localStoreProvider = localStoreProvider;
    this.cacheCheckProvider = cacheCheckProvider;
    this.tagDaoProvider = tagDaoProvider;
  }

  /**
   * Builds a new repository per call. The cache is shared only if the TagCache provider returns
   * the same instance.
   */
  @Override
  public Object get() {
    return new TagRepository(remoteProvider.get(), localStoreProvider.get(), cacheCheckProvider.get(), tagDaoProvider.get());
  }
}
