/*
 * Adapts RevMob interstitials to CustomEventInterstitial. loadInterstitial stores the media and
 * placement IDs in RevMobWrapper and requests an ad for an Activity. showInterstitial later asks
 * the same shared wrapper instance to show it. Events return through ExternalInterstitialListener,
 * which maps them to the mediation interstitial callbacks.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.revmob.b.RevMobFramework;

import java.util.Map;

public class RevMobInterstitialAdapter extends CustomEventInterstitial {

	final static String TAG = "RevMobInterstitial";
	private static final String MEDIA_ID = "mediaId";
	private static final String PLACEMENT_ID = "placementId";
	
	@Override
	protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
		RevMobFramework.setPlatform("mopub-android");
		
		if ((context instanceof Activity)) {
			Activity activity = (Activity) context;
			
			String mediaId = null;
			// A missing key leaves the ID null, and that null still replaces the ID stored in the
			// wrapper.
			if (serverExtras.containsKey(MEDIA_ID)) {
				mediaId = serverExtras.get(MEDIA_ID);
			}
			
			String placementId = null;
			if (serverExtras.containsKey(PLACEMENT_ID)) {
				placementId = serverExtras.get(PLACEMENT_ID);
			}
			
			RevMobWrapper.setMediaId(mediaId);
			RevMobWrapper.setInterstitialPlacementId(placementId);
			RevMobWrapper.getInstance().requestInterstitial(activity, new ExternalInterstitialListener(customEventInterstitialListener));
		} else {
			customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			Log.e(TAG, "Context should be as instance of Activity");
		}
	}

	@Override
	public void showInterstitial() {
		// Shows whatever interstitial the shared wrapper holds, so it depends on an earlier
		// loadInterstitial.
		RevMobWrapper.getInstance().showInterstitial();
	}

	@Override
	protected void onInvalidate() {

	}

	private class ExternalInterstitialListener implements RevmobExternalInterstitialListener {
		private CustomEventInterstitialListener customEventInterstitialListener;

		public ExternalInterstitialListener(CustomEventInterstitialListener customEventInterstitialListener) {
			this.customEventInterstitialListener = customEventInterstitialListener;
		}

		@Override
		public void clicked() {
			// A click is reported as a click and then as leaving the application.
			customEventInterstitialListener.onInterstitialClicked();
			customEventInterstitialListener.onLeaveApplication();
		}

		@Override
		public void closed() {
			customEventInterstitialListener.onInterstitialDismissed();
		}

		@Override
		public void displayed() {
			customEventInterstitialListener.onInterstitialShown();
		}

		@Override
		public void failedToLoad() {
			// Every failure becomes ADAPTER_CONFIGURATION_ERROR, with no detail from RevMob.
			customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}

		@Override
		public void loaded() {
			customEventInterstitialListener.onInterstitialLoaded();
		}
	}
}
