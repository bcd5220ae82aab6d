/*
 * Adapts a Tappx interstitial to MoPub in two steps. load builds a TappxInterstitial for the app
 * key and starts a request tagged with the mopub mediator, and show later displays it.
 * AdapterListener relays load, failure, show, click and dismiss callbacks to MoPub's load and
 * interaction listeners. The interstitial is held in a field shared by load, show and
 * onInvalidate, and the field is cleared on invalidation.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.util.AdsHolder;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;

public class TappxInterstitial3 extends BaseAd {
    private static final String ADAPTER_NAME = TappxInterstitial3.class.getSimpleName();
    private static final String APP_KEY = "app_key";
    private AdsHolder adSession;
    private TappxInterstitial interstitial;
    private String appKey;

    // Maps the Tappx error to a MoPub error code by its ordinal
    private static MoPubErrorCode getMoPubErrorCode(TappxAdError error) {
        // Ordinals 1, 2 and 3 give server, configuration and internal errors, and every other
        // ordinal gives NO_FILL; for example, an error with ordinal 0 is reported as no fill.
        int ordinal = error.ordinal();
        if (ordinal == 1) {
            return MoPubErrorCode.SERVER_ERROR;
        }
        if (ordinal == 2) {
            return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
        }
        if (ordinal == 3) {
            return MoPubErrorCode.INTERNAL_ERROR;
        }
        return MoPubErrorCode.NO_FILL;
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // An empty string instead of null means the log calls in show and AdapterListener never
        // receive null.
        return appKey == null ? "" : appKey;
    }

    /**
     * No SDK setup happens here; the method always returns false.
     */
    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity,
                                            @NonNull AdData adData) {
        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);
        adSession = new AdsHolder();

        Map<String, String> extras = adData.getExtras();
        appKey = extras.get(APP_KEY);

        // The interstitial is created only from an Activity context; any other context fails with
        // ADAPTER_CONFIGURATION_ERROR even when the app key is present.
        boolean activityContext = context instanceof Activity;

        // A null or empty app key fails with the same configuration error, and no interstitial is
        // created.
        if (appKey != null && !appKey.isEmpty()) {
            if (activityContext) {
                interstitial = new TappxInterstitial(context, appKey);
                interstitial.setListener(new AdapterListener());
                AdRequest request = new AdRequest().mediator("mopub");
                interstitial.loadAd(request);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    @Override
    public void onInvalidate() {
        // Clearing the field means that any later show call only writes its log entry and displays
        // nothing.
        if (interstitial != null) {
            interstitial.destroy();
            interstitial.setListener(null);
            interstitial = null;
        }
    }

    @Override
    public void show() {
        // SHOW_ATTEMPTED is logged even when no interstitial exists; SHOW_SUCCESS is logged only
        // from onInterstitialShown.
        MoPubLog.log(getAdNetworkId(), SHOW_ATTEMPTED, ADAPTER_NAME);
        if (interstitial != null) {
            interstitial.show();
        }
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    public final class AdapterListener implements TappxInterstitialListener {
        private AdapterListener() {
        }

        @Override
        public void onInterstitialLoaded(TappxInterstitial view) {
            MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
        }

        @Override
        public void onInterstitialShown(TappxInterstitial tappxInterstitial) {
            MoPubLog.log(getAdNetworkId(), SHOW_SUCCESS, ADAPTER_NAME);
            if (mInteractionListener != null) {
                // A single show callback is reported to MoPub both as the ad being shown and as an
                // impression.
                mInteractionListener.onAdShown();
                mInteractionListener.onAdImpression();
            }
        }

        @Override
        public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {
            if (mInteractionListener != null) {
                mInteractionListener.onAdClicked();
            }
        }

        @Override
        public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {
            if (mInteractionListener != null) {
                mInteractionListener.onAdDismissed();
            }
        }

        @Override
        public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError error) {
            // The log receives the numeric MoPub code next to the enum; both values and the
            // listener's code come from the same ordinal mapping.
            MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME,
                    getMoPubErrorCode(error).getIntCode(), getMoPubErrorCode(error));
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(getMoPubErrorCode(error));
            }
        }
    }
}
