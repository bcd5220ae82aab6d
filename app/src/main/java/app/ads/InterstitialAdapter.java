/*
 * Forwards SDK interstitial callbacks to an InterstitialListener. It passes the wrapping
 * MoPubInterstitialAd rather than the SDK object, so listeners see the app's own type. Clicks are
 * ignored.
 */
package app.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class InterstitialAdapter implements MoPubInterstitial.InterstitialAdListener {

    public final MoPubInterstitialAd interstitial;
    public final InterstitialAd.InterstitialListener listener;

    public InterstitialAdapter(final MoPubInterstitialAd interstitial,
                               final InterstitialAd.InterstitialListener listener) {
        this.interstitial = interstitial;
        this.listener = listener;
    }

    @Override
    public void onInterstitialDismissed(final MoPubInterstitial interstitialAd) {
        this.listener.onInterstitialDismissed(interstitial);
    }

    @Override
    public void onInterstitialFailed(final MoPubInterstitial interstitialAd,
                                     final MoPubErrorCode errorCode) {
        // Every SDK error code, network or otherwise, is reported as NO_FILL.
        this.listener.onInterstitialFailed(interstitial, AdError.NO_FILL);
    }

    @Override
    public void onInterstitialShown(final MoPubInterstitial interstitialAd) {
        this.listener.onInterstitialShown(interstitial);
    }

    @Override
    public void onInterstitialClicked(final MoPubInterstitial interstitialAd) {}

    @Override
    public void onInterstitialLoaded(final MoPubInterstitial interstitialAd) {
        // When the listener is an InterstitialDelegate, this sets pendingShow and may show the ad
        // immediately.
        this.listener.onInterstitialLoaded(interstitial);
    }

}
