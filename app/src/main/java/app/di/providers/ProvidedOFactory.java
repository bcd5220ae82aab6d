/*
 * Provider that hands out the JobRefillScheduler from its delegate provider, requiring a non-null
 * module. The delegate runs before the module check, and a null scheduler throws
 * NullPointerException with the @Provides message.
 */
package app.di.providers;

import app.offline.refill.JobRefillScheduler;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedOFactory implements Provider<JobRefillScheduler> {
  public final AppModule module;
  public final Provider<JobRefillScheduler> provider;

  public ProvidedOFactory(AppModule module, Provider<JobRefillScheduler> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public JobRefillScheduler get() {
    AppModule appModule = module;
    JobRefillScheduler scheduler = provider.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    return scheduler;
  }
}
