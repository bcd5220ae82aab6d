package app.ads.loading;

import com.zalvarex.mediation.networks.mopub.CustomMoPubView;

/**
 * Starts the actual MoPub load of a banner view once the SDK is ready.
 */
public final class MoPubAdLoader {

    private MoPubAdLoader() {
    }

    public static void load(CustomMoPubView view) {
        view.loadAdNow();
    }
}
