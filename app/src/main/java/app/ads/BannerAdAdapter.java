/*
 * Translates SDK banner callbacks into the app's BannerListener: a load forwards the view, and
 * every failure, whatever its SDK error code, is reported as NO_FILL. Click, collapse and expand
 * events are ignored.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class BannerAdAdapter implements MoPubView.BannerAdListener {

    public final BannerAd.BannerListener listener;

    public BannerAdAdapter(CustomBannerAd banner, final BannerAd.BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBannerClicked(final MoPubView banner) {}

    @Override
    public void onBannerCollapsed(final MoPubView banner) {}

    @Override
    public void onBannerExpanded(final MoPubView banner) {}


    @Override
    public void onBannerFailed(final MoPubView banner, final MoPubErrorCode code) {
        this.listener.onBannerFailed(AdError.NO_FILL);
    }

    @Override
    public void onBannerLoaded(@NonNull final MoPubView banner) {
        this.listener.onBannerLoaded(banner);
    }

}
