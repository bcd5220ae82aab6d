/*
 * Wraps a Google PublisherAdView as a MoPub banner. load reads the ad unit ID from the server
 * extras, builds the view with a smart banner size and starts the request. The inner
 * AdViewListener turns Google's callbacks into MoPub load, failure and click events. The view is
 * kept in a field so that getAdView can hand it to MoPub and onInvalidate can detach and destroy
 * it. When MoPub may not collect personal information, the request carries an AdMob extras bundle
 * with npa set to "1".
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.util.AdsHolder;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPub;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Views;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;

/*
 * Banner adapter implementation for AdMob/DFP ad formats with MoPub
 * */

public class DoubleClickBanner extends BaseAd {
    private static final String ADAPTER_NAME = DoubleClickBanner.class.getSimpleName();
    public static final String AD_UNIT_ID_KEY = "adUnitID";
    /**
     * Set only once load finds the key; until then getAdNetworkId reports an empty string.
     */
    private String adUnitId;
    private Integer adWidth;
    private Integer adHeight;

    private PublisherAdView adView;
    private AdsHolder adSession;

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Returning an empty string instead of null keeps the log calls in AdViewListener from
        // receiving null before load has set the ID.
        return adUnitId == null ? "" : adUnitId;
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) {
        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);
        adWidth = adData.getAdWidth();
        adHeight = adData.getAdHeight();
        adSession = new AdsHolder();

        final Map<String, String> extras = adData.getExtras();

        // Only the key's presence is checked, so a key mapped to an empty string still reaches
        // setAdUnitId.
        if (extrasAreValid(extras)) {
            adUnitId = extras.get(AD_UNIT_ID_KEY);
            final PublisherAdView adView = new PublisherAdView(context);
            // The local variable shadows the field; the field copy is the one that getAdView and
            // onInvalidate use later.
            this.adView = adView;
            adView.setAdListener(new AdViewListener());
            adView.setAdUnitId(adUnitId);
            adView.setAdSizes(AdSize.SMART_BANNER);

            final PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

            // forwardNpaIfSet changes the builder in place, so its return value is not needed
            // here.
            forwardNpaIfSet(adRequestBuilder);

            adView.loadAd(adRequestBuilder.build());
        } else {
            // A missing ad unit ID fails at once with ADAPTER_CONFIGURATION_ERROR, and no view is
            // created or requested.
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    @Nullable
    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void onInvalidate() {
        // The view is taken out of its parent and its listener is cleared before destroy, so
        // AdViewListener is no longer attached when the view is torn down.
        Views.removeFromParent(adView);
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
        }
    }

    private boolean extrasAreValid(Map<String, String> extras) {
        return extras.containsKey(AD_UNIT_ID_KEY);
    }

    private PublisherAdRequest.Builder forwardNpaIfSet(PublisherAdRequest.Builder requestBuilder) {
        final Bundle extrasBundle = new Bundle();
        // The bundle is attached only when personal information may not be collected; otherwise
        // the request goes out with no network extras.
        if (!MoPub.canCollectPersonalInformation()) {
            extrasBundle.putString("npa", "1");
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle);
        }
        return requestBuilder;
    }

    /**
     * Static variant for the plain AdRequest.Builder. The bundle is filled first and attached only
     * if it is non-empty. Because npa is its only possible entry, that happens exactly when
     * personal information may not be collected. It returns the same builder for chaining.
     */
    public static AdRequest.Builder forwardNpaIfSet2(AdRequest.Builder requestBuilder) {
        final Bundle extrasBundle = new Bundle();

        if(!MoPub.canCollectPersonalInformation()) {
            extrasBundle.putString("npa", "1");
        }


        if (!extrasBundle.isEmpty()) {
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle);
        }
        return requestBuilder;

    }

    /**
     * Non-static inner class, so its callbacks read the enclosing adapter's listeners and network
     * ID; the private constructor means only this adapter creates it.
     */
    public class AdViewListener extends AdListener {
        private AdViewListener() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Google's errorCode is ignored: every load failure is logged and reported as NO_FILL.
            final MoPubErrorCode errorCodeNoFill = MoPubErrorCode.NO_FILL;
            MoPubLog.log(getAdNetworkId(), LOAD_FAILED,
                    ADAPTER_NAME,
                    errorCodeNoFill, errorCodeNoFill);

            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(errorCodeNoFill);
            }
        }

        @Override
        public void onAdLeftApplication() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdOpened() {
            // Opening the ad is what this adapter counts as a click.
            MoPubLog.log(getAdNetworkId(), CLICKED, ADAPTER_NAME);

            if (mInteractionListener != null) {
                mInteractionListener.onAdClicked();
            }
        }

        @Override
        public void onAdLoaded() {
            // A banner has no separate show step here, so load success is logged together with
            // show attempted and show succeeded.
            MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
            MoPubLog.log(getAdNetworkId(), SHOW_ATTEMPTED, ADAPTER_NAME);
            MoPubLog.log(getAdNetworkId(), SHOW_SUCCESS, ADAPTER_NAME);

            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
        }
    }
}
