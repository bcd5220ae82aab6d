/*
 * Adapts AdMarvel banners to the mediation CustomEventBanner contract. loadBanner needs non-empty
 * site and partner IDs and an Activity context; it then initialises AdMarvel, builds a
 * fixed-height view with targeting data and requests an ad. AdMarvel calls back into this object,
 * which passes loads, failures and clicks to the stored mediation listener. onInvalidate detaches
 * the view and clears its listener, so that view sends no more callbacks here.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.AdSize;
import com.mopub.common.util.Views;
import com.zalvarex.m.f.g.MetricsLogger;

import java.util.HashMap;
import java.util.Map;

public class AdmarvelCustomBanner extends CustomEventBanner implements AdMarvelView.AdMarvelViewListener {

	/**
	 * Keys looked up in serverExtras; both values must be non-empty before a request is made.
	 */
	public static final String PARTNER_ID = "partner_id";
	public static final String SITE_ID = "site_id";
	private static final String KEYWORDS = "KEYWORDS";
	private static final String POSTAL_CODE = "POSTAL_CODE";
	private static final String AGE = "AGE";
	
	private AdMarvelView adMarvelView;
	/**
	 * Set at the start of every loadBanner and read by the AdMarvel callbacks, so those callbacks
	 * rely on loadBanner having run first.
	 */
	private CustomEventBannerListener mBannerListener;
	
	@Override
	protected void loadBanner(final Context context,
			final CustomEventBannerListener bannerListener, final Map<String, Object> localExtras,
			final Map<String, String> serverExtras) {
		mBannerListener = bannerListener;
		if (serverExtrasAreValid(serverExtras)) {
			String siteID = serverExtras.get(SITE_ID);
			String partnerID = serverExtras.get(PARTNER_ID);
			
			// A Context that is not an Activity fails with a configuration error before AdMarvel
			// is touched.
			if (!(context instanceof Activity)) {
				mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			} else {
				MetricsLogger.getInstance().logEvent(17);
				
				Activity activity = (Activity) context;
				AdMarvelUtils.initialize(activity, new HashMap<String, Object>());
				
				AdSize adSize = AdSize.HEIGHT_50;
				adMarvelView = new AdMarvelView(activity, adSize);

				adMarvelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				adMarvelView.setListener(this);
				
				HashMap<String, Object> targettingMap = new HashMap<String, Object>();
				checkSetUserInfoParams(context, targettingMap, localExtras);
				
				// Only an exception thrown right away by the request lands here, as a
				// configuration error; failures reported later arrive through onFailedToReceiveAd.
				try {
					adMarvelView.requestNewAd(targettingMap, partnerID, siteID, activity);
				} catch (Exception ex) {
					mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				}
			}
		} else {
			mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}
	}
	
	/**
	 * Adds POSTAL_CODE only when localExtras holds a "postal_code" value, and always adds
	 * APP_VERSION. A value there that is not a String throws ClassCastException.
	 */
	private void checkSetUserInfoParams(Context context, Map<String, Object> targettingMap, Map<String, Object> localExtras) {
		String postalCode = (String) localExtras.get("postal_code");
		if( postalCode != null ) {
			//set postal code
			targettingMap.put(POSTAL_CODE, postalCode);
		}
		
		targettingMap.put("APP_VERSION", getAppVersion(context));
	}
	
	/**
	 * Returns "1.0.0" only when the package lookup throws; a null versionName is returned as it
	 * is.
	 */
	private String getAppVersion(Context context) {
		String version = "1.0.0";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	@Override
	protected void onInvalidate() {
		if (adMarvelView != null) {
			Views.removeFromParent(adMarvelView);
			adMarvelView.setListener(null);
			adMarvelView = null;
		}
	}
	
	@Override
	public void onClickAd(AdMarvelView adview, String clickURL) {
		mBannerListener.onBannerClicked();
	}

	@Override
	public void onClose(AdMarvelView view) {
	}

	@Override
	public void onExpand(AdMarvelView view) {
	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
		// Every AdMarvel failure becomes NETWORK_NO_FILL, whatever the errorCode or reason.
		mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
	}

	@Override
	public void onReceiveAd(AdMarvelView view) {
		// Gives the mediation layer the stored adMarvelView field as the view to display.
		mBannerListener.onBannerLoaded(adMarvelView);
	}

	@Override
	public void onRequestAd(AdMarvelView adMarvelView) {
		
	}
	
	// Private.

	private boolean serverExtrasAreValid(final Map<String, String> serverExtras) {
		// Both IDs must be non-null and non-empty; for example, site_id "" fails whatever
		// partner_id holds.
		final String siteID = serverExtras.get(SITE_ID);
		final String partnerID = serverExtras.get(PARTNER_ID);
		
		final boolean siteIDIsValid = (siteID != null && siteID.length() > 0);
		final boolean partnerIDIsValid = (partnerID != null && partnerID.length() > 0);
		
		return (siteIDIsValid && partnerIDIsValid);
	}
}
