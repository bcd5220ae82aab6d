/*
 * Banner subclass that owns the SDK view and its size. destroyView tears down the current view,
 * and onDestroy stops loading, refresh and callbacks before calling it.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;
import com.zalvarex.mediation.networks.mopub.CustomMoPubView;

public class CustomBannerAd extends BannerAd {

    public CustomMoPubView adView;
    public MoPubView.MoPubAdSize adSize;

    public CustomBannerAd(boolean enabled,
                          MoPubView.MoPubAdSize adSize,
                          long refreshIntervalMs) {
        super(enabled, refreshIntervalMs);
        this.adSize = adSize;
    }

    public final void destroyView() {
        if (this.adView != null) {
            this.adView.destroy();

            final View oldView = this.adView;
            // Removes the destroyed view from its parent ViewGroup so the layout no longer shows
            // it.
            if (oldView != null &&
                    oldView.getParent() != null &&
                    oldView.getParent() instanceof ViewGroup) {
                ((ViewGroup)oldView.getParent()).removeView(oldView);
            }
            this.adView = null;
        }
    }

    @Override
    public void onDestroy() {
        loading = false;
        cancelRefresh();
        // With resumed false, BannerRefresher skips the reload even if a refresh still runs.
        resumed = false;
        listener = null;

        destroyView();
    }

}
