/*
 * Tracks an interstitial's load and show state across the host's lifecycle. InterstitialDelegate
 * wraps the app listener, clears loading on each result and marks a loaded ad pendingShow.
 * showIfReady then shows it once: immediately when autoShow is on and the host is resumed,
 * otherwise on the next onResume. A shown ad moves to the subclass's shownAds set so onDestroy can
 * release it later.
 */
package app.ads;

import com.mopub.mobileads.MoPubInterstitial;

public abstract class InterstitialAd implements Lifecycle {

    public final boolean enabled;
    public boolean loading, pendingShow, autoShow, resumed;

    public InterstitialAd(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public abstract void onDestroy();

    @Override
    public void onStart() { /* nothing by default */ }

    @Override
    public void onStop() { /* nothing by default */ }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onResume() {
        resumed = true;

        // Shows an ad that finished loading while the host was paused, once the host is back in
        // the foreground.
        if (autoShow && pendingShow) {
            showIfReady();
        }
    }

    public void showIfReady() {
        if (pendingShow) {
            // can do this only once
            pendingShow = false;
            // Assumes the subclass is MoPubInterstitialAd; pendingShow is already cleared, so if
            // the ad is null here it is dropped without a retry.
            final MoPubInterstitialAd ad = (MoPubInterstitialAd) this;
            final MoPubInterstitial interstitialAd = ad.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show();
                ad.shownAds.add(ad.interstitialAd);
                // Clearing the field keeps a second call from showing the same ad again.
                ad.interstitialAd = null;
            }
        }
    }

    public class InterstitialDelegate implements InterstitialListener {

        public final InterstitialListener delegate;

        public InterstitialDelegate(InterstitialListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInterstitialLoaded(InterstitialAd interstitial) {
            delegate.onInterstitialLoaded(interstitial);
            loading = false;
            pendingShow = true;

            if (autoShow && resumed) {
                showIfReady();
            }
        }

        @Override
        public void onInterstitialShown(InterstitialAd interstitial) {
            delegate.onInterstitialShown(interstitial);
        }

        @Override
        public void onInterstitialDismissed(InterstitialAd interstitial) {
            delegate.onInterstitialDismissed(interstitial);
        }

        @Override
        public void onInterstitialFailed(InterstitialAd interstitial, AdError errorCode) {
            delegate.onInterstitialFailed(interstitial, errorCode);
            loading = false;
        }

    }

    public interface InterstitialListener {

        void onInterstitialLoaded(InterstitialAd interstitial);

        void onInterstitialShown(InterstitialAd interstitial);

        void onInterstitialDismissed(InterstitialAd interstitial);

        void onInterstitialFailed(InterstitialAd interstitial, AdError errorCode);

    }

}
