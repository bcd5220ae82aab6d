/*
 * Holds the SDK interstitial that is currently loaded plus every one already shown, and destroys
 * all of them in onDestroy.
 */
package app.ads;

import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashSet;
import java.util.Set;

public class MoPubInterstitialAd extends InterstitialAd {

    public MoPubInterstitial interstitialAd;
    /**
     * Shown ads stay here until onDestroy destroys each one and then empties the set.
     */
    public final Set<MoPubInterstitial> shownAds = new HashSet<>();

    public MoPubInterstitialAd(boolean enabled) {
        super(enabled);
    }

    @Override
    public void onDestroy() {
        this.loading = false;
        this.pendingShow = false;

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        for (final MoPubInterstitial ad : shownAds) {
            ad.destroy();
        }
        shownAds.clear();
    }

}
