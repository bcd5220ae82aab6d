/*
 * Shows one banner ad inside this FrameLayout. loadAd clears any current child and calls
 * BelvovikView.start, which builds a request URL from the ad unit id and passes the result to
 * requestStatusListener. On success that listener builds an MRAIDView from the returned base URL
 * and HTML, then adds its WebView at the size given by BelvovikBannerViewSizeProvider. On failure
 * it forwards the error code to the AdListener. MRAID callbacks report the loaded state to the
 * AdListener and open tapped links in a browser, after which a fresh banner is loaded.
 */
package com.belvovik.mobileads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belvovik.mobileads.internal.BelvovikBannerViewSizeProvider;
import com.belvovik.mobileads.internal.BelvovikRequestStatusListener;
import com.belvovik.mobileads.mraid.MRAIDNativeFeatureListener;
import com.belvovik.mobileads.mraid.MRAIDView;
import com.belvovik.mobileads.mraid.MRAIDViewListener;
import com.belvovik.mobileads.utils.CommonUtils;

/**
 * An AndroidView that displays a fixed size banner ad.
 *
 */
public class BelvovikBannerView extends BelvovikView {

    /**
     * Shadows BelvovikView.adUnitId; setAdUnitId keeps both copies equal.
     */
    protected String adUnitId;
    protected AdListener adListener;
    protected Activity act;
    protected BelvovikBannerViewSizeProvider size;


    public BelvovikBannerView(Context context, AttributeSet attributeSet) {
        super(null, context, attributeSet);
        // The context must be an Activity, otherwise this cast throws ClassCastException; the
        // Activity is later used to size the banner and to start browser intents.
        act = (Activity) context;
        CommonUtils.belvovikLog("Result: ", "starting" + context.toString() + "|" + super.toString());
        CommonUtils.belvovikLog("New object: ", "New object");
        size = new BelvovikBannerViewSizeProvider();
        // Field initializers run after super() returns and before this body, so the subclass
        // listener already exists here. It is copied into BelvovikView's field of the same name,
        // which is the one the request path reads; without this line that parent field stays null.
        super.requestStatusListener = requestStatusListener;
    }

    protected BelvovikRequestStatusListener requestStatusListener = new BelvovikRequestStatusListener() {

        @Override
        public void onRequestReadyListener(String baseUrl, String htmlData) {
            String[] featureList = new String[]{"calendar", "inlineVideo", "sms", "storePicture", "tel"};
            MRAIDView brv = new MRAIDView(act, baseUrl, htmlData, featureList,
                    BelvovikBannerView.this.mraidViewListener, BelvovikBannerView.this.mraidNativeFeatureListener, false, true);
            FrameLayout.LayoutParams params = size.getBannerSize(act);
            addView(brv.webView, params);
        }

        @Override
        public void onRequestFailedListener(int errorCode) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(errorCode);
            }

        }
    };

    public void setAdUnitId(String adUnitId) {
        super.setAdUnitId(adUnitId);
        this.adUnitId = adUnitId;
    }

    /*
     * Sends a request for an ad.
     */
    public void loadAd() {
        // Removing the previous WebView first keeps at most one banner child, since each
        // successful request adds a new one.
        this.removeAllViews();
        CommonUtils.belvovikLog("New object: ", "New load");
        super.start();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    private MRAIDViewListener mraidViewListener = new MRAIDViewListener() {

        public void mraidViewLoaded(MRAIDView view) {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        public void mraidViewExpand(MRAIDView view) {
        }

        public void mraidViewClose(MRAIDView view) {
        }

        public boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY) {
            // Returning false declines every resize request from the creative.
            return false;
        }
    };

    private MRAIDNativeFeatureListener mraidNativeFeatureListener = new MRAIDNativeFeatureListener() {

        public void mraidNativeFeatureCallTel(String aurl) {
        }

        public void mraidNativeFeatureCreateCalendarEvent(String aurl) {
        }

        public void mraidNativeFeaturePlayVideo(String aurl) {
        }

        public void mraidNativeFeatureOpenBrowser(String aurl) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(aurl));
            try {
                act.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                CommonUtils.belvovikLog("Open browser: ", "no activity for " + aurl);
            }
            // Loads a new banner after the browser attempt, whether or not an activity was found.
            loadAd();
        }

        public void mraidNativeFeatureStorePicture(String aurl) {
        }

        public void mraidNativeFeatureSendSms(String aurl) {
        }
    };


}
