/*
 * Loads a full-screen interstitial ad and shows it in BelvovikInterstitialActivity. loadAd clears
 * isReady and starts the shared request; a successful response stores the base URL and HTML and
 * sets isReady. showAd passes them to the activity in intent extras, together with this instance's
 * hash code. It also listens for a closed action suffixed with the same hash code, which the
 * activity sends when it closes.
 */
package com.belvovik.mobileads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.h;
import android.util.Log;

import com.belvovik.mobileads.internal.BelvovikRequestStatusListener;

public class BelvovikInterstitial extends BelvovikView {

    private Activity act;
    public boolean isReady;
    protected AdListener adListener;
    private String urlData;
    private String htmlData;
    /**
     * Sent to the activity as the instance id and used as the closed-action suffix, so several
     * interstitials can tell their close events apart.
     */
    private int currentHashCode;

    public final static String INTERSTTITIAL_URL = "com.belvovik.mobileads.InterstitialActivity.url";
    public final static String INTERSTTITIAL_CLOSED = "com.belvovik.mobileads.InterstitialActivity.closed";
    public final static String INTERSTTITIAL_HTML = "com.belvovik.mobileads.InterstitialActivity.html";
    public final static String INTERSTTITIAL_INTSANCE_ID = "com.belvovik.mobileads.InterstitialActivity.instanceid";

    public BelvovikInterstitial(String adUnitId, Activity act) {
        super(adUnitId, act);
        this.adUnitId = adUnitId;
        this.act = act;
        // The subclass field is initialized before this line runs; copying it into BelvovikView's
        // field of the same name lets the request path reach it.
        super.requestStatusListener = requestStatusListener;
        currentHashCode = hashCode();
    }

    protected BelvovikRequestStatusListener requestStatusListener = new BelvovikRequestStatusListener() {
        @Override
        public void onRequestReadyListener(String baseUrl, String htmlData) {
            urlData = baseUrl;
            BelvovikInterstitial.this.htmlData = htmlData;
            isReady = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onRequestFailedListener(int errorCode) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(errorCode);
            }
        }
    };

    public void loadAd() {
        isReady = false;
        super.start();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void showAd() {
        // Does nothing until a load has succeeded.
        if (isReady) {
            h.a(act)
                    .a(messageReceiver,
                            new IntentFilter(INTERSTTITIAL_CLOSED + hashCode()));
            Intent intent = new Intent(act, BelvovikInterstitialActivity.class);
            intent.putExtra(INTERSTTITIAL_HTML, this.htmlData);
            intent.putExtra(INTERSTTITIAL_INTSANCE_ID, currentHashCode);
            intent.putExtra(INTERSTTITIAL_URL, this.urlData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With SINGLE_TOP, an activity already on top receives the new extras through
            // onNewIntent instead of a second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (adListener != null) {
                // onAdOpened fires before startActivity, so it is still called when no activity is
                // found.
                adListener.onAdOpened();
            }

            try {
                act.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d("BelvovikInterstitial", "BelvovikActivity.class not found. Did you declare BelvovikActivity in your manifest?");
            }
        }
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Compares against currentHashCode, which the activity receives as
            // INTERSTTITIAL_INTSANCE_ID and appends to its closed action.
            if (action.equals(INTERSTTITIAL_CLOSED
                    + BelvovikInterstitial.this.currentHashCode)) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                h.a(act).a(messageReceiver);
            }
        }
    };

}
