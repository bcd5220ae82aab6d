/*
 * Hosts an interstitial ad built from the HTML, base URL and instance id carried in its intent.
 * setupAd reads those extras into a new MRAIDInterstitial, which is shown as soon as it reports
 * loaded. When the interstitial hides or the activity is destroyed, closeAd sends one closed
 * intent whose action ends with the instance id, matching the action BelvovikInterstitial waits
 * for. Opening a link starts a browser and then closes the ad.
 */
package com.belvovik.mobileads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.h;

import com.belvovik.mobileads.mraid.MRAIDInterstitial;
import com.belvovik.mobileads.mraid.MRAIDInterstitialListener;
import com.belvovik.mobileads.mraid.MRAIDNativeFeatureListener;
import com.belvovik.mobileads.utils.CommonUtils;

public class BelvovikInterstitialActivity extends Activity {

    private Context context;
    /**
     * Set by closeAd, so a hide followed by onDestroy sends the closed intent only once.
     */
    private boolean closing = false;
    private int interstitialInstance;
    private MRAIDInterstitial mraidInterstitial;

    private MRAIDInterstitialListener mraidInterstitialListener = new MRAIDInterstitialListener() {
        @Override
        public void mraidInterstitialLoaded(MRAIDInterstitial interstitial) {
            interstitial.show();
        }

        @Override
        public void mraidInterstitialShow(MRAIDInterstitial belvovikWebView) {

        }

        @Override
        public void mraidInterstitialHide(MRAIDInterstitial belvovikWebView) {
            closeAd();
            finish();
        }

    };

    private MRAIDNativeFeatureListener mraidNativeListener = new MRAIDNativeFeatureListener() {
        @Override
        public void mraidNativeFeatureCallTel(String url) {

        }

        @Override
        public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {

        }

        @Override
        public void mraidNativeFeaturePlayVideo(String url) {

        }

        @Override
        public void mraidNativeFeatureOpenBrowser(String url) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                CommonUtils.belvovikLog("Open browser: ", "no activity for " + url);
            }
            // Closes the ad after the browser attempt, whether or not a browser was found.
            mraidInterstitial.close();
        }

        @Override
        public void mraidNativeFeatureStorePicture(String url) {

        }

        @Override
        public void mraidNativeFeatureSendSms(String url) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the native-feature listener can start the browser from this activity.
        context = this;
        CommonUtils.belvovikLog("interstitial", "new");
        setupAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mraidInterstitial != null) {
            mraidInterstitial = null;
        }
        CommonUtils.belvovikLog("interstitial", "old");
        // setIntent must come before setupAd, because setupAd reads getIntent; otherwise the
        // previous ad's extras would be reused.
        setIntent(intent);
        setupAd();
    }

    @Override
    protected void onDestroy() {
        closeAd();
        super.onDestroy();
    }

    private void setupAd() {
        Intent intent = getIntent();
        String html = intent.getStringExtra(BelvovikInterstitial.INTERSTTITIAL_HTML);
        String baseUrl = intent.getStringExtra(BelvovikInterstitial.INTERSTTITIAL_URL);
        interstitialInstance = intent.getIntExtra(BelvovikInterstitial.INTERSTTITIAL_INTSANCE_ID, 0);
        // getIntExtra returns 0 when the instance id is missing, so 0 counts as absent; either gap
        // throws before any ad is built. A null base URL is still passed on.
        if (html == null || interstitialInstance == 0) {
            throw new NullPointerException("Missing data");
        }
        // Shorter than the banner's list: tel and storePicture are not included here.
        String[] featureList = new String[]{"calendar", "inlineVideo", "sms"};
        mraidInterstitial = new MRAIDInterstitial(this, baseUrl,
                html, featureList, mraidInterstitialListener,
                mraidNativeListener);
    }

    private void closeAd() {
        if (!closing) {
            Intent intent = new Intent(BelvovikInterstitial.INTERSTTITIAL_CLOSED + interstitialInstance);
            h.a(this)
                    .a(intent);
            closing = true;
            CommonUtils.belvovikLog("interstitial", "closing");
        }
    }


}
