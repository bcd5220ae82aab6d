/*
 * Provider that returns the NetworkAwareExecutor from the wrapped provider after checking that the
 * module is non-null. The wrapped provider runs first, and a null executor throws
 * NullPointerException with the @Provides message.
 */
package app.di.providers;

import offline.cache.NetworkAwareExecutor;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedEFactory implements Provider<NetworkAwareExecutor> {
  public final AppModule module;
  public final Provider<NetworkAwareExecutor> provider;

  public ProvidedEFactory(AppModule module, Provider<NetworkAwareExecutor> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public NetworkAwareExecutor get() {
    AppModule appModule = module;
    NetworkAwareExecutor executor = provider.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
    return executor;
  }
}
