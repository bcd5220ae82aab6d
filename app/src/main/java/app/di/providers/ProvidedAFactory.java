/*
 * Provider that returns the FileCleaner from the wrapped provider after checking that the module
 * reference is non-null. The wrapped provider is called first, and a null result throws
 * NullPointerException with the @Provides message.
 */
package app.di.providers;

import app.storage.FileCleaner;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedAFactory implements Provider<FileCleaner> {
  public final ModuleRef moduleInstance;
  public final Provider<FileCleaner> provider;

  public ProvidedAFactory(ModuleRef moduleInstance,
      Provider<FileCleaner> provider) {
    this.moduleInstance = moduleInstance;
    this.provider = provider;
  }

  @Override
  public FileCleaner get() {
    ModuleRef module = moduleInstance;
    FileCleaner fileCleaner = provider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(fileCleaner, "Cannot return null from a non-@Nullable @Provides method");
    return fileCleaner;
  }
}
