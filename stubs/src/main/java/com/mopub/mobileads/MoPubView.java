// Stand-in for the MoPub SDK banner view (the SDK can't be had here). It stays an empty frame:
// every load reports NO_FILL to the banner listener, unless the system property stub.mopub.fill
// is "true": then the empty frame itself is reported as the loaded banner.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Loads never reach a network, unlike MoPub's view: each answer is posted to the main looper and
 * arrives after loadAd() returns, and a view that is destroyed or has no listener gets none.
 */
public class MoPubView extends FrameLayout {

    public enum MoPubAdSize {
        HEIGHT_50(50), HEIGHT_90(90);

        private final int sizeInt;

        MoPubAdSize(int sizeInt) {
            this.sizeInt = sizeInt;
        }

        public int toInt() {
            return sizeInt;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private BannerAdListener bannerAdListener;
    private boolean autorefreshEnabled = true;
    private boolean testing;
    private boolean isDestroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public MoPubAdSize getAdSize() {
        return adSize;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.bannerAdListener = listener;
    }

    /**
     * Only stored here; no refresh timer runs.
     */
    public void setAutorefreshEnabled(boolean enabled) {
        this.autorefreshEnabled = enabled;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed && bannerAdListener != null) {
                    if (Boolean.getBoolean("stub.mopub.fill")) {
                        bannerAdListener.onBannerLoaded(MoPubView.this);
                    } else {
                        bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                    }
                }
            }
        });
    }

    public void destroy() {
        isDestroyed = true;
        bannerAdListener = null;
        removeAllViews();
    }
}
