/*
 * Adapts a Tappx banner to MoPub. load takes the app key and optional width and height from the
 * server extras, picks the first listed Tappx size that fits both dimensions, and starts a request
 * tagged with the mopub mediator. AdapterListener relays Tappx load, failure and click callbacks
 * to MoPub's listeners, translating Tappx errors through getMoPubErrorCode. The banner view lives
 * in a field so that getAdView can return it and onInvalidate can detach, unhook and destroy it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.util.AdsHolder;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Views;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;

public class TappxCustomBanner3 extends BaseAd {
    private static final String ADAPTER_NAME = TappxCustomBanner3.class.getSimpleName();
    private AdsHolder adSession;

    private static final String APP_KEY = "app_key";
    private static final String AD_WIDTH = "adWidth";
    private static final String AD_HEIGHT = "adHeight";
    private String appKey;
    private TappxBanner adView;

    /**
     * Reads an integer extra and falls back to defaultValue when the key is absent or the text
     * does not parse. For example, "250" gives 250, while "abc" or a missing key gives the
     * default.
     */
    private int getIntFromExtras(Map<String, String> extras, String key, int defaultValue) {
        int result = defaultValue;
        String string = extras.get(key);
        if (string != null) {
            try {
                result = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                result = defaultValue;
            }
        }
        return result;
    }

    // Maps the Tappx error to a MoPub error code by its ordinal
    private static MoPubErrorCode getMoPubErrorCode(TappxAdError error) {
        // Ordinals 1, 2 and 3 map to server, configuration and internal errors; any other ordinal,
        // 0 included, becomes NO_FILL.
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

    /*
     * Return the first banner size that is at least as large as the requested ad size,
     * or a smart banner when none is
     */
    private TappxBanner.AdSize getTappxSize(int width, int height) {
        TappxBanner.AdSize adSize;

        // Sizes are tried in a fixed order, not by area, and both dimensions must fit. For
        // example, 300x100 fails 320x50 on height and gets 300x250. 320x250 fails all three
        // (height, then width, then height) and gets SMART_BANNER.
        adSize = TappxBanner.AdSize.BANNER_320x50;
        if (width <= adSize.getWidth() && height <= adSize.getHeight()) {
            return adSize;
        }

        adSize = TappxBanner.AdSize.BANNER_300x250;
        if (width <= adSize.getWidth() && height <= adSize.getHeight()) {
            return adSize;
        }

        adSize = TappxBanner.AdSize.BANNER_728x90;
        if (width <= adSize.getWidth() && height <= adSize.getHeight()) {
            return adSize;
        }

        return TappxBanner.AdSize.SMART_BANNER;
    }

    @Override
    @NonNull
    public String getAdNetworkId() {
        // An empty string instead of null keeps the log calls in AdapterListener from receiving
        // null before load sets the key.
        return appKey == null ? "" : appKey;
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity,
                                            @NonNull AdData adData) {
        return false;
    }

    @Override
    public void load(@NonNull Context context,
                        @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        Map<String, String> extras = adData.getExtras();
        appKey = extras.get(APP_KEY);
        // Missing or unparseable sizes become -1, which fits inside 320x50, so such requests get
        // the first and smallest banner.
        int adWidth = getIntFromExtras(extras, AD_WIDTH, -1);
        int adHeight = getIntFromExtras(extras, AD_HEIGHT, -1);

        adSession = new AdsHolder();

        // A null or empty app key fails with ADAPTER_CONFIGURATION_ERROR before any view is built.
        if (appKey != null && !appKey.isEmpty()) {
            TappxBanner.AdSize tappxSize = getTappxSize(adWidth, adHeight);
            adView = new TappxBanner(context, appKey);
            adView.setListener(new AdapterListener());
            adView.setAdSize(tappxSize);
            AdRequest adRequest = new AdRequest().mediator("mopub");
            adView.loadAd(adRequest);
        } else {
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
        // The view is removed from its parent and its listener is cleared before destroy, so
        // AdapterListener is no longer attached to the destroyed banner.
        Views.removeFromParent(adView);
        if (adView != null) {
            adView.setListener(null);
            adView.destroy();
        }
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * Inner class bound to this adapter instance so it can reach mLoadListener,
     * mInteractionListener and getAdNetworkId; only the adapter can construct it.
     */
    public final class AdapterListener implements TappxBannerListener {
        private AdapterListener() {
        }

        @Override
        public void onBannerLoaded(TappxBanner view) {
            // The banner has no separate show step, so load success is logged at once as show
            // attempted and show succeeded.
            MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
            MoPubLog.log(getAdNetworkId(), SHOW_ATTEMPTED, ADAPTER_NAME);
            MoPubLog.log(getAdNetworkId(), SHOW_SUCCESS, ADAPTER_NAME);
            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
        }

        @Override
        public void onBannerClicked(TappxBanner view) {
            MoPubLog.log(getAdNetworkId(), CLICKED, ADAPTER_NAME);
            if (mInteractionListener != null) {
                mInteractionListener.onAdClicked();
            }
        }

        @Override
        public void onBannerLoadFailed(TappxBanner view, TappxAdError error) {
            // getMoPubErrorCode depends only on the error's ordinal, so its three calls give the
            // log and the listener the same code.
            MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME,
                    getMoPubErrorCode(error), getMoPubErrorCode(error));
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(getMoPubErrorCode(error));
            }
        }

        /**
         * Expand and collapse events are not forwarded to MoPub.
         */
        @Override
        public void onBannerCollapsed(TappxBanner view) {
        }

        @Override
        public void onBannerExpanded(TappxBanner view) {
        }
    }
}
