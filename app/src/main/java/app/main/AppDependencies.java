/*
 * Holds a sync manager, a notification helper and an ad configuration manager, and starts all
 * three in initialize() in that order, the last through a shared SDK initializer whose state
 * decides whether MoPub is set up.
 */
package app.main;

import app.ads.AdProvider;
import app.ads.sdk.SdkConfig;
import app.ads.sdk.SdkInitializer;
import app.ads2.AdConfigManager;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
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

    /**
     * Starts favourites sync, the notification channels and the ad SDK (MoPub only from its
     * initial state, so repeated calls do not initialize it again).
     */
    public void initialize() {
        storage.initialize();
        settings.initialize();
        AdProvider adProvider = logger;
        // The ad manager is used as an AdProvider and marked ready whether or not the SDK is
        // initialized below.
        adProvider.ready = true;
        SdkConfig sdkConfig = adProvider.sdkConfig;
        SdkInitializer sdkInitializer = SdkInitializer.instance;
        // Only state 1 starts MoPub; moving to 2 before the call means a later initialize() sees 2
        // and skips it.
        if (sdkInitializer.initState == 1) {
            sdkInitializer.initState = 2;
            MoPub.initializeSdk(sdkConfig.context, new SdkConfiguration.Builder(sdkConfig.appId).build(),
                    sdkInitializer.sdkListener);
        }
    }
}
