/*
 * Provider that hands out the TaskScheduler from its delegate, requiring a non-null AppModule. The
 * delegate is called before the module check, and a null scheduler throws NullPointerException
 * carrying the @Provides message.
 */
package app.di.providers;

import app.storage.TaskScheduler;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedCTwoFactory implements Provider<TaskScheduler> {
  public final AppModule moduleInstance;
  public final Provider<TaskScheduler> provider;

  public ProvidedCTwoFactory(AppModule moduleInstance,
      Provider<TaskScheduler> provider) {
    this.moduleInstance = moduleInstance;
    this.provider = provider;
  }

  @Override
  public TaskScheduler get() {
    AppModule module = moduleInstance;
    TaskScheduler taskScheduler = provider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(taskScheduler, "Cannot return null from a non-@Nullable @Provides method");
    return taskScheduler;
  }
}
