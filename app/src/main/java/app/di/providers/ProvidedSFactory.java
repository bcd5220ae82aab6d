/*
 * Provider that passes through the SessionLocalDataSource from its delegate, requiring a non-null
 * module. The delegate runs before the module check, and a null data source throws
 * NullPointerException with the @Provides message.
 */
package app.di.providers;

import app.storage.SessionLocalDataSource;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedSFactory implements Provider<SessionLocalDataSource> {
  public final AppModule module;
  public final Provider<SessionLocalDataSource> provider;

  public ProvidedSFactory(AppModule module, Provider<SessionLocalDataSource> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SessionLocalDataSource get() {
    AppModule appModule = module;
    SessionLocalDataSource dataSource = provider.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(dataSource, "Cannot return null from a non-@Nullable @Provides method");
    return dataSource;
  }
}
