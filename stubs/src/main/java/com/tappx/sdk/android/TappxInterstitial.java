// Stand-in for the Tappx interstitial (the Tappx SDK can't be had here). Every load fails with
// NO_FILL and nothing is shown.
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TappxInterstitial {

    private final String appKey;
    private TappxInterstitialListener listener;
    private boolean destroyed;

    public TappxInterstitial(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onInterstitialLoadFailed(TappxInterstitial.this, TappxAdError.NO_FILL);
                }
            }
        });
    }

    public void show() {
    }

    public void destroy() {
        destroyed = true;
    }
}
