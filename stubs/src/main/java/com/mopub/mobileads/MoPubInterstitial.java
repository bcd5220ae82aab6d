// Stand-in for the MoPub SDK interstitial (the SDK can't be had here). Every load reports NO_FILL,
// unless the system property stub.mopub.fill is "true": then it reports loaded, and show()
// reports shown and dismissed at once without showing anything.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean isDestroyed;
    private boolean loaded;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed && listener != null) {
                    loaded = Boolean.getBoolean("stub.mopub.fill");
                    if (loaded) {
                        listener.onInterstitialLoaded(MoPubInterstitial.this);
                    } else {
                        listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                    }
                }
            }
        });
    }

    /** Reports a loaded ad as shown and dismissed; false when nothing was loaded. */
    public boolean show() {
        if (!loaded || isDestroyed || listener == null) {
            return false;
        }
        loaded = false;
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        isDestroyed = true;
        listener = null;
    }
}
