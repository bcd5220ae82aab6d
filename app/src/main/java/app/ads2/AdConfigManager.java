package app.ads2;

import android.content.Context;

import app.main.LicenseChecker2;
import app.modules.main.ads.config.AdsConfig;

/**
 * Gate and settings for ads. A licensed (pro) install shows no ads.
 */
public class AdConfigManager extends app.ads.AdProvider {

    public final Context appContext;
    private final AdsConfig config = new AdsConfig();

    public AdConfigManager(Context context) {
        super(context, false);
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The app's one manager, held by its component. */
    public static AdConfigManager getInstance(Context context) {
        return ((b.f.m.factories.ComponentHolder) context.getApplicationContext()).getAppComponent().adConfigManager();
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
