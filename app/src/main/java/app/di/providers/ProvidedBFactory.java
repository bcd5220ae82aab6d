/*
 * Provider that passes through the FileCleaner from its delegate provider, requiring a non-null
 * module. The delegate runs before the module check, and a null FileCleaner throws
 * NullPointerException with the @Provides message.
 */
package app.di.providers;

import app.storage.FileCleaner;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedBFactory implements Provider<FileCleaner> {
  public final AppModule module;
  public final Provider<FileCleaner> provider;

  public ProvidedBFactory(AppModule module,
      Provider<FileCleaner> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FileCleaner get() {
    AppModule appModule = module;
    FileCleaner fileCleaner = provider.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(fileCleaner, "Cannot return null from a non-@Nullable @Provides method");
    return fileCleaner;
  }
}
