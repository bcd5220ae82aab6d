// Stand-in for the Tappx banner view (the Tappx SDK can't be had here). It stays empty: every load
// fails with NO_FILL.
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Unlike Tappx's banner, it fetches no ad: the size and request are ignored, and each load only
 * posts a no-fill failure to the main looper, which is skipped once the banner is destroyed.
 */
public class TappxBanner extends FrameLayout {

    public enum AdSize {
        SMART_BANNER(-1, -1), BANNER_320x50(320, 50), BANNER_300x250(300, 250), BANNER_728x90(728, 90);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String appKey;
    private TappxBannerListener listener;
    private AdSize adSize = AdSize.SMART_BANNER;
    private boolean destroyed;

    public TappxBanner(Context context, String appKey) {
        super(context);
        this.appKey = appKey;
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onBannerLoadFailed(TappxBanner.this, TappxAdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
