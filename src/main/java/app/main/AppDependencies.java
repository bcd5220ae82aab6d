package app.main;

import app.ads2.AdConfigManager;
import app.notify.NotificationHelper;
import sync.queue.SyncManager;

public class AppDependencies {
    public final SyncManager storage;
    public final NotificationHelper settings;
    public final AdConfigManager logger;

    public AppDependencies(SyncManager storage, NotificationHelper settings, AdConfigManager logger) {
        this.storage = storage;
        this.settings = settings;
        this.logger = logger;
    }
}
