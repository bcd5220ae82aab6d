/*
 * Provider that passes through the CacheStatusChecker from its delegate, requiring a non-null
 * module. The delegate is called before the module check, and a null checker throws
 * NullPointerException with the @Provides message.
 */
package app.di.providers;

import offline.cache.CacheStatusChecker;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedGFactory implements Provider<CacheStatusChecker> {
  public final AppModule module;
  public final Provider<CacheStatusChecker> provider;

  public ProvidedGFactory(AppModule module,
      Provider<CacheStatusChecker> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public CacheStatusChecker get() {
    AppModule appModule = module;
    CacheStatusChecker checker = provider.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(checker, "Cannot return null from a non-@Nullable @Provides method");
    return checker;
  }
}
