package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the RevMob media and placement ids for the RevMob adapters and answers their requests.
 * The RevMob ad SDK itself is not part of this build (only its platform tag, RevMobFramework), so
 * no session starts: every request reports failedToLoad on the main thread and nothing is shown.
 */
public class RevMobWrapper {

    private static final RevMobWrapper INSTANCE = new RevMobWrapper();
    private static String mediaId;
    private static String bannerPlacementId;
    private static String interstitialPlacementId;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RevMobWrapper getInstance() {
        return INSTANCE;
    }

    public static void setMediaId(String id) {
        mediaId = id;
    }

    public static void setBannerPlacementId(String id) {
        bannerPlacementId = id;
    }

    public static void setInterstitialPlacementId(String id) {
        interstitialPlacementId = id;
    }

    public void requestBanner(Activity activity, final RevmobExternalBannerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.failedToLoad();
            }
        });
    }

    public void requestInterstitial(Activity activity, final RevmobExternalInterstitialListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.failedToLoad();
            }
        });
    }

    public void showInterstitial() {
    }
}
