/*
 * Adapts AdMarvel interstitial callbacks to MoPub. Each AdMarvel event is logged and then mapped
 * to one MoPub call: receive to loaded, failure to failed, click to clicked, close to dismissed,
 * displayed to shown. A request is only logged. On receive, the network and the ad are stored on
 * the PririLixInterstitialAdapter before MoPub is told, so a later show on the adapter finds them.
 * Every forward checks the MoPub listener for null first.
 */
package com.pririlix.android.mopubadapter;

import android.content.Context;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.util.Logging;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

/**
 * Forwards AdMarvel interstitial events to the MoPub custom event interstitial listener. A received
 * ad and its network are kept on the adapter, which shows them later.
 */
public class PririLixInternalInterstitialListener implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {

    /**
     * May be null. Each forwarding callback checks it, so events are then only logged.
     */
    final CustomEventInterstitial.CustomEventInterstitialListener listener;
    /**
     * Receives the network and the ad from onReceiveInterstitialAd.
     */
    final PririLixInterstitialAdapter adapter;

    public PririLixInternalInterstitialListener(CustomEventInterstitial.CustomEventInterstitialListener listener,
                                                PririLixInterstitialAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onRequestInterstitialAd(Context context, AdMarvelUtils.SDKAdNetwork network, String pubId,
                                        AdMarvelAd ad) {
        Logging.log("PririLixInternalInterstitialListener : onRequestInterstitialAd");
    }

    @Override
    public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, String pubId, AdMarvelAd ad) {
        Logging.log("PririLixInternalInterstitialListener : onReceiveInterstitialAd");
        // These are stored before onInterstitialLoaded, so by the time MoPub reacts to the load
        // the adapter already holds the ad it will show.
        adapter.adMarvelSdkAdNetwork = network;
        adapter.adMarvelInterstitialAd = ad;
        if (listener != null) {
            listener.onInterstitialLoaded();
        }
    }

    @Override
    public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, String pubId, int errorCode,
                                                AdMarvelUtils.ErrorReason errorReason) {
        Logging.log("PririLixInternalInterstitialListener : onFailedToReceiveInterstitialAd");
        if (listener != null) {
            // Every failure reaches MoPub as NETWORK_NO_FILL, whatever the AdMarvel error code and
            // reason.
            listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onClickInterstitialAd(String clickUrl) {
        Logging.log("PririLixInternalInterstitialListener : onClickInterstitialAd");
        if (listener != null) {
            listener.onInterstitialClicked();
        }
    }

    @Override
    public void onCloseInterstitialAd() {
        Logging.log("PririLixInternalInterstitialListener : onCloseInterstitialAd");
        if (listener != null) {
            listener.onInterstitialDismissed();
        }
    }

    @Override
    public void onInterstitialDisplayed() {
        Logging.log("PririLixInternalInterstitialListener : onInterstitialDisplayed");
        if (listener != null) {
            listener.onInterstitialShown();
        }
    }
}
