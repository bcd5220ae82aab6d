/*
 * Provider that returns the MainThreadOfflineEvents from the wrapped provider once the module is
 * confirmed non-null. The wrapped provider is called first, and a null result throws
 * NullPointerException with the @Provides message.
 */
package app.di.providers;

import app.offline.events.MainThreadOfflineEvents;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedPFactory implements Provider<MainThreadOfflineEvents> {
  public final AppModule module;
  public final Provider<MainThreadOfflineEvents> provider;

  public ProvidedPFactory(AppModule module, Provider<MainThreadOfflineEvents> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public MainThreadOfflineEvents get() {
    AppModule appModule = module;
    MainThreadOfflineEvents events = provider.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(events, "Cannot return null from a non-@Nullable @Provides method");
    return events;
  }
}
