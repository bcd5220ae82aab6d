/*
 * Provider that assembles a TagRepository from a TagService, a TagCache, a ChatSettings and a
 * PageLoader, each taken from its own provider. They reach the TagRepository constructor in that
 * order, so any change to the order of its parameters must be matched here. Because it implements
 * the raw Provider type, get() hands back Object.
 */
package app.core.main.search.data;

import app.selvolor.PageLoader;
import app.settings2.ChatSettings;

import javax.inject.Provider;

public final class TagRepositoryFactory implements Provider {
  public final Provider<TagService> remoteProvider;
  public final Provider<TagCache> localStoreProvider;
  public final Provider<ChatSettings> cacheCheckProvider;
  public final Provider<PageLoader> tagDaoProvider;

  public TagRepositoryFactory(Provider<TagService> remoteProvider, Provider<TagCache> localStoreProvider, Provider<ChatSettings> cacheCheckProvider, Provider<PageLoader> tagDaoProvider) {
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
