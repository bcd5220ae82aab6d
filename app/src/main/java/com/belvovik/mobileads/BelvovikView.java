package com.belvovik.mobileads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belvovik.mobileads.internal.BelvovikAdRequest;
import com.belvovik.mobileads.internal.BelvovikRequestStatusListener;
import com.belvovik.mobileads.internal.BelvovikRequestUrlBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class BelvovikView extends FrameLayout {

    protected String adUnitId;

    protected BelvovikRequestUrlBuilder.RequestUrlListener urlListener = new BelvovikRequestUrlBuilder.RequestUrlListener() {
        @Override
        public void onUrlgeneratedListener(String url) {
            new BelvovikAdRequest(cxt, url, requestStatusListener).makeRequest();
        }
    };

    public Context cxt;
    protected BelvovikRequestStatusListener requestStatusListener;

    public BelvovikView(String adUnitId, Context context) {
        this(adUnitId, context, null);

    }

    @SuppressLint("NewApi")
    public BelvovikView(String adUnitId, Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.adUnitId = adUnitId;
        cxt = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    protected void start(){
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("r", adUnitId);

        new BelvovikRequestUrlBuilder(paramMap).buildUrl(urlListener, cxt);
    }
    /**
     * Set the ad unit always before loadAd
     * @param adUnitId - Ad unit id
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Displays a loaded ad; does nothing by default.
     */
    public void showAd() {
    }

    public static abstract class AdListener {

        /**
         * Callled when Ad is loaded and ready to display
         */
        public void onAdLoaded() {}

        /**
         * Called when Ad disapear
         */
        public void onAdClosed() {}

        /**
         * Called when belvovik view is loading to screen
         */
        public void onAdOpened() {}

        /**
         * Called when the ad request fails.
         * @param errorCode error code of the failed request
         */
        public void onAdFailedToLoad(int errorCode) {}

        public void onAdLeftApplication() {}
    }

    public abstract void setAdListener(AdListener adListener);

}
