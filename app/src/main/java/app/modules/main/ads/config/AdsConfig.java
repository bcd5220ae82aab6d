package app.modules.main.ads.config;

/**
 * Ad placements of the app: the interstitial slots MasterActivity shows and the banner refresh
 * period. There is no ad backend, so {@link Loader#load} puts the built-in placements back.
 */
public class AdsConfig {

    public final Interstitials interstitials = new Interstitials();
    public long bannerRefreshMillis = app.ads2.TimeConstants.DEFAULT_BANNER_REFRESH_MILLIS;
    public final Loader loader = new Loader();

    public AdsConfig() {
        loader.load(this);
    }

    public static class InterstitialConfig extends app.ads.config.RemoteConfig.Rule {
        public String id;
        /** Show as soon as it has loaded, instead of waiting for the next navigation. */
        public boolean showWhenLoaded;

        public InterstitialConfig(String id, boolean showWhenLoaded) {
            this.id = id;
            this.showWhenLoaded = showWhenLoaded;
        }
    }

    public static class Interstitials {
        public InterstitialConfig masterEntry;
        public InterstitialConfig masterStart;
        public InterstitialConfig itemNavigation;
    }

    public static class Loader {
        public void load(AdsConfig config) {
            config.interstitials.masterEntry = new InterstitialConfig("YOUR_MOPUB_AD_UNIT_ID", false);
            config.interstitials.masterStart = new InterstitialConfig("YOUR_MOPUB_AD_UNIT_ID", true);
            config.interstitials.itemNavigation = new InterstitialConfig("YOUR_MOPUB_AD_UNIT_ID", false);
            config.bannerRefreshMillis = app.ads2.TimeConstants.DEFAULT_BANNER_REFRESH_MILLIS;
        }
    }
}
