/*
 * Provider that assembles a UserRepository from a UserService, a UserStore and a UserCacheHolder,
 * each read from its own provider on every call. Repositories share one in-memory recent-user list
 * only if the UserStore provider returns the same instance each time.
 */
package app.core.main.search.data;

import javax.inject.Provider;

public final class UserRepositoryFactory implements Provider {
  public final Provider<UserService> serviceProvider;
  public final Provider<UserStore> storeProvider;
  public final Provider<UserCacheHolder> cacheProvider;

  public UserRepositoryFactory(Provider<UserService> serviceProvider, Provider<UserStore> storeProvider, Provider<UserCacheHolder> cacheProvider) {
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
