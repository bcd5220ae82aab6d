/*
 * Adapts RevMob banners to CustomEventBanner. It copies the IDs from serverExtras into the static
 * RevMobWrapper and asks the shared wrapper instance for a banner, which needs an Activity. RevMob
 * events return through the inner ExternalBannerListener, which turns them into mediation
 * callbacks. The adapter keeps no view or listener of its own, so onInvalidate has nothing to
 * release.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zalvarex.m.f.g.MetricsLogger;
import com.revmob.b.RevMobFramework;

import java.util.Map;

public class RevMobBannerAdapter extends CustomEventBanner {

	final static String TAG = "RevMobBannerAdapter";
	private static final String MEDIA_ID = "mediaId";
	private static final String PLACEMENT_ID = "placementId";
	
	@Override
	protected void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> map, Map<String, String> serverExtras) {
		// Runs on every load, even when the context is then rejected.
		RevMobFramework.setPlatform("mopub-android");
		
		MetricsLogger.getInstance().logEvent(23);
		
		if ((context instanceof Activity)) {
			Activity activity = (Activity) context;
			String mediaId = null;
			// A missing key leaves the ID null, and that null is still written to RevMobWrapper,
			// replacing whatever an earlier load stored.
			if (serverExtras.containsKey("mediaId")) {
				mediaId = serverExtras.get("mediaId");
			}
			String placementId = null;
			if (serverExtras.containsKey("placementId")) {
				placementId = serverExtras.get("placementId");
			}
			
			RevMobWrapper.setMediaId(mediaId);
			RevMobWrapper.setBannerPlacementId(placementId);
			RevMobWrapper.getInstance().requestBanner(activity, new ExternalBannerListener(customEventBannerListener));
		} else {

			customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			Log.e(TAG, "Context should be as instance of Activity");
		}
	}

	@Override
	protected void onInvalidate() {

	}

	private class ExternalBannerListener implements RevmobExternalBannerListener {
		private CustomEventBannerListener customEventBannerListener;

		public ExternalBannerListener(CustomEventBannerListener customEventBannerListener) {
			this.customEventBannerListener = customEventBannerListener;
		}

		@Override
		public void clicked() {
			customEventBannerListener.onBannerClicked();
			customEventBannerListener.onLeaveApplication();
		}

		@Override
		public void closed() {
			customEventBannerListener.onBannerCollapsed();
		}

		@Override
		public void displayed() {
			// RevMob showing the banner is reported to mediation as an expansion.
			customEventBannerListener.onBannerExpanded();
		}

		@Override
		public void failedToLoad() {
			// Every load failure becomes ADAPTER_CONFIGURATION_ERROR.
			customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}

		@Override
		public void loaded(View adView) {
			customEventBannerListener.onBannerLoaded(adView);
		}
	}
}
