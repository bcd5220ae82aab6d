// Stand-in for AdMarvel interstitials (the AdMarvel SDK can't be had here). Every request reports
// that no ad was found; nothing is displayed.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class AdMarvelInterstitialAds {

    public interface AdMarvelInterstitialAdListener {
        void onRequestInterstitialAd(Context context, AdMarvelUtils.SDKAdNetwork network, String pubId,
                                     AdMarvelAd ad);

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, String pubId, AdMarvelAd ad);

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, String pubId,
                                             int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onClickInterstitialAd(String clickUrl);

        void onCloseInterstitialAd();

        void onInterstitialDisplayed();
    }

    private AdMarvelInterstitialAdListener listener;
    private boolean enableClickRedirect;

    public AdMarvelInterstitialAds(Context context, int textBackgroundColor, int textBorderColor,
                                   int textFontColor, int textFontSize) {
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setEnableClickRedirect(boolean enable) {
        this.enableClickRedirect = enable;
    }

    /**
     * Unlike the real SDK, this asks no server and ignores the targeting and site id. It only
     * posts a fixed failure (204, NO_AD_FOUND) to the main looper, for whichever listener is set
     * when that post runs.
     */
    public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams,
                                         final String partnerId, String siteId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, partnerId,
                            204, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
                }
            }
        });
    }

    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork network, AdMarvelAd ad) {
    }
}
