// Stand-in for the AdMarvel banner view (the AdMarvel SDK can't be had here). It stays empty:
// every request reports that no ad was found.
package com.admarvel.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import java.util.Map;

public class AdMarvelView extends LinearLayout {

    public interface AdMarvelViewListener {
        void onReceiveAd(AdMarvelView view);

        void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onClickAd(AdMarvelView view, String clickUrl);

        void onRequestAd(AdMarvelView view);

        void onExpand(AdMarvelView view);

        void onClose(AdMarvelView view);
    }

    private final AdSize adSize;
    private AdMarvelViewListener listener;
    private boolean enableClickRedirect;

    public AdMarvelView(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    public void setEnableClickRedirect(boolean enable) {
        this.enableClickRedirect = enable;
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId) {
        requestNewAd(targetParams, partnerId, siteId, null);
    }

    /**
     * Unlike the real SDK, this asks no server and ignores its arguments. A main-looper post calls
     * onRequestAd and then a fixed failure (204, NO_AD_FOUND) on the listener set when it runs.
     */
    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId,
                             android.app.Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestAd(AdMarvelView.this);
                    listener.onFailedToReceiveAd(AdMarvelView.this, 204, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
                }
            }
        });
    }
}
