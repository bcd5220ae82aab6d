package app.core.main.search.data;

import d.a.a_2;

public final class UserRepositoryFactory implements a_2 {
  public final a_2<UserService> serviceProvider;
  public final a_2<UserStore> storeProvider;
  public final a_2<UserCacheHolder> cacheProvider;

  public UserRepositoryFactory(a_2<UserService> serviceProvider, a_2<UserStore> storeProvider, a_2<UserCacheHolder> cacheProvider) {
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Builds a new repository per call from the service, store and cache providers.
   */
  @Override
  public Object get() {
    return new UserRepository(serviceProvider.get(), storeProvider.get(), cacheProvider.get());
  }
}
