/*
 * Adapts Tappx banners, which arrive as a PublisherAdView, to CustomEventBanner. loadBanner checks
 * for app_key and lets TAPPXAdBanner.BasicRequest create the view and request an ad with
 * adListener attached. adListener passes the results to the mediation listener, and onInvalidate
 * removes and destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.mopub.common.util.Views;
import com.zalvarex.m.f.g.MetricsLogger;
import com.tappx.TAPPXAdBanner;

import java.util.Map;

class TappxCustomBanner extends CustomEventBanner {

	private static final String AD_APP_KEY = "app_key";
	
	private PublisherAdView adView;
	private CustomEventBannerListener mBannerListener;
	
	@Override
	protected void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, final Map<String, String> serverExtras) {
		this.mBannerListener = customEventBannerListener;
		
		// Only the key's presence is checked, so an empty app_key still reaches Tappx.
		if (extrasAreValid(serverExtras)) {
			String app_key = serverExtras.get(AD_APP_KEY);
			
			MetricsLogger.getInstance().logEvent(11);
			
			adView = TAPPXAdBanner.BasicRequest(context, app_key, adListener);
		} else {
			mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		} 
	}

    @Override
    protected void onInvalidate() {
    	Views.removeFromParent(adView);
    	if (adView != null) {
    		adView.destroy();
        	adView.setAdListener(null);
        	adView = null;
        }
    }
    
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey(AD_APP_KEY);
    }
    
    AdListener adListener = new AdListener() {
		@Override
		public void onAdClosed() {
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			if (mBannerListener != null) {
				// Every error code becomes NETWORK_NO_FILL.
				mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}
		}

		@Override
		public void onAdLeftApplication() {
			if (mBannerListener != null) {
				mBannerListener.onLeaveApplication();
			}
		}

		@Override
		public void onAdLoaded() {
			if (mBannerListener != null) {
				// Reports the adView field that was assigned from BasicRequest's return value.
				mBannerListener.onBannerLoaded(adView);
			}
		}

		@Override
		public void onAdOpened() {
			if (mBannerListener != null) {
				// An opened ad is reported to mediation as a click.
				mBannerListener.onBannerClicked();
			}
		}
	};
}
