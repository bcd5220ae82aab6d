/*
 * Provider that returns the TaskScheduler from the wrapped provider once the module reference is
 * confirmed non-null. The wrapped provider is called before that check, and a null scheduler
 * throws NullPointerException with the @Provides message.
 */
package app.di.providers;

import app.storage.TaskScheduler;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedCFactory implements Provider<TaskScheduler> {
  public final ModuleRef moduleInstance;
  public final Provider<TaskScheduler> provider;

  public ProvidedCFactory(ModuleRef moduleInstance,
      Provider<TaskScheduler> provider) {
    this.moduleInstance = moduleInstance;
    this.provider = provider;
  }

  @Override
  public TaskScheduler get() {
    ModuleRef module = moduleInstance;
    TaskScheduler taskScheduler = provider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(taskScheduler, "Cannot return null from a non-@Nullable @Provides method");
    return taskScheduler;
  }
}
