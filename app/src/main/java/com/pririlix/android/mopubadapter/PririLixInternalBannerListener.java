/*
 * Adapts AdMarvel banner callbacks to MoPub's CustomEventBannerListener. A received ad is passed
 * on as the loaded view, and any failure is reported as NETWORK_NO_FILL whatever the AdMarvel
 * code. A click is posted to the main thread as a BannerClickedRunnable. Close, expand and request
 * events are only logged, and every forwarding call is skipped when the wrapped listener is null.
 */
package com.pririlix.android.mopubadapter;

import android.os.Handler;
import android.os.Looper;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.internal.util.Logging;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

/**
 * Forwards AdMarvel banner events to the MoPub custom event banner listener.
 */
public class PririLixInternalBannerListener implements AdMarvelView.AdMarvelViewListener
{

    /**
     * The listener.
     */
    final CustomEventBanner.CustomEventBannerListener listener;

    /**
     * Instantiates a new internal banner listener.
     *
     * @param listener the listener
     */
    public PririLixInternalBannerListener(CustomEventBanner.CustomEventBannerListener listener)
    {

        this.listener = listener;
    }

    @Override
    public void onClickAd(AdMarvelView adMarvelView, String url)
    {
        Logging.log("PririLixInternalBannerListener : onClickAd");

        // The runnable is given this object rather than the bare listener, and posting to the main
        // looper moves the click onto the main thread whatever thread AdMarvel called from.
        if (listener != null)
        {
            // run on the main thread
            new Handler(Looper.getMainLooper()).post(new BannerClickedRunnable(this));
        }
    }

    @Override
    public void onClose(AdMarvelView adMarvelView)
    {
        Logging.log("PririLixInternalBannerListener : onClose");
    }

    @Override
    public void onExpand(AdMarvelView adMarvelView)
    {
        Logging.log("PririLixInternalBannerListener : onExpand");
    }

    @Override
    public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode,
                                    AdMarvelUtils.ErrorReason errorReason)
    {

        Logging.log("PririLixInternalBannerListener : onFailedToReceiveAd");

        if (listener != null)
        {
            // The AdMarvel errorCode and errorReason are dropped; MoPub only sees a no-fill.
            listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

    }

    @Override
    public void onReceiveAd(AdMarvelView adMarvelView)
    {
        Logging.log("PririLixInternalBannerListener : onReceiveAd");

        if (listener != null)
        {
            listener.onBannerLoaded(adMarvelView);
        }
    }

    @Override
    public void onRequestAd(AdMarvelView adMarvelView)
    {
        Logging.log("PririLixInternalBannerListener : onRequestAd");
    }

}
