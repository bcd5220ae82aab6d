package app.ads2;

import android.content.Context;

import app.main.LicenseChecker2;
import app.modules.main.ads.config.AdsConfig;

/**
 * Gate and settings for ads. A licensed (pro) install shows no ads.
 */
public class AdConfigManager extends app.ads.AdProvider {

    private static AdConfigManager instance;

    public final Context appContext;
    private final AdsConfig config = new AdsConfig();

    public AdConfigManager(Context context) {
        super(context, false);
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager(context);
        }
        return instance;
    }

    public boolean shouldShowAds() {
        return !LicenseChecker2.isLicensed(appContext);
    }

    public long getRefreshInterval() {
        return config.bannerRefreshMillis;
    }

    public AdsConfig getConfig() {
        return config;
    }
}
