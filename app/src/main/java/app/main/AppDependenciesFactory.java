/*
 * Provider that creates a new AppDependencies on each get(), taking one instance from each of the
 * three injected providers.
 */
package app.main;

import app.ads2.AdConfigManager;
import app.notify.NotificationHelper;
import sync.queue.SyncManager;

public final class AppDependenciesFactory
        implements javax.inject.Provider<app.main.AppDependencies> {
  public final javax.inject.Provider<SyncManager> storageProvider;

  public final javax.inject.Provider<NotificationHelper> settingsProvider;

  public final javax.inject.Provider<AdConfigManager> loggerProvider;

  public AppDependenciesFactory(
          javax.inject.Provider<SyncManager> storageProvider,
          javax.inject.Provider<NotificationHelper> settingsProvider,
          javax.inject.Provider<AdConfigManager> loggerProvider) {
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public app.main.AppDependencies get() {
    // Each provider is asked once per get() in constructor order, and nothing is cached here.
    return new app.main.AppDependencies(
        storageProvider.get(), settingsProvider.get(), loggerProvider.get());
  }
}
