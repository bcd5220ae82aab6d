package app.main;

import app.ads2.AdConfigManager;
import app.notify.NotificationHelper;
import sync.queue.SyncManager;

public final class AppDependenciesFactory
        implements d.a.a_2<app.main.AppDependencies> {
  public final d.a.a_2<SyncManager> storageProvider;

  public final d.a.a_2<NotificationHelper> settingsProvider;

  public final d.a.a_2<AdConfigManager> loggerProvider;

  public AppDependenciesFactory(
          d.a.a_2<SyncManager> storageProvider,
          d.a.a_2<NotificationHelper> settingsProvider,
          d.a.a_2<AdConfigManager> loggerProvider) {
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public app.main.AppDependencies get() {
    return new app.main.AppDependencies(
        storageProvider.get(), settingsProvider.get(), loggerProvider.get());
  }
}
