package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.View;

import com.bravotra.sdk.bannerads.Banner;
import com.bravotra.sdk.bannerads.BannerListener;
import com.zalvarex.m.f.g.MetricsLogger;

import java.util.Map;

public class BravotraCustomBanner2 extends CustomEventBanner {
	
	public static final String ADUNIT = "adUnitID";
	
	private Banner banner;
	private CustomEventBannerListener mBannerListener;
	
	/**
	 * This method is called when this class is requested to load an ad.
	 * 
	 * @param context - A context
	 * @param customEventBannerListener The listener for common banner callbacks
	 * @param localExtras The local extras
	 * @param serverExtras The server extras
	 */
	@Override
	protected void loadBanner(Context context,
			final CustomEventBannerListener customEventBannerListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		mBannerListener = customEventBannerListener;
		
		// Unboxing needs both keys as Integers: a missing key throws NullPointerException. These
		// reads happen before the server extras are checked.
		final int width = (Integer) localExtras.get("com_mopub_ad_width");
		final int height = (Integer) localExtras.get("com_mopub_ad_height");
		
		// Only the presence of the adUnitID key is checked. Its value may still be empty or null.
		if (extrasAreValid(serverExtras)) {
			// Get correct values needed by the AdRequest.
			String adUnitId = serverExtras.get(ADUNIT);
			
			MetricsLogger.getInstance().logEvent(2);
			
			banner = new Banner(context, width, height);

		    if(localExtras.get("location") != null){
		        Location location = (Location) localExtras.get("location");
		        banner.setLocation(location);
		    }		    

		    if(localExtras.get("gender") != null){
		        String gender = (String) localExtras.get("gender");
		        banner.setDemo_gender(gender);
		    }
		    
		    if(localExtras.get("keywords") != null){
		        String keywords = (String) localExtras.get("keywords");
		        banner.setDemo_keywords(keywords);
		    }
		    
		    // A non-numeric age is silently ignored, and the banner loads without it.
		    if(localExtras.get("age") != null){
		        String agestr = (String) localExtras.get("age");
		        try {
		        	int age = Integer.parseInt(agestr);
		            banner.setDemo_age(age);
		        } catch(NumberFormatException ex) { }
		    }
			
			banner.setListener(new BannerListener() {
				
				@Override
				public void onBannerError(View view, Exception e) {
					Log.e("BravoTraCustomLog", "on banner error", e);
					// Every banner error is reported as a configuration error, whatever its cause.
					mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				}
				
				@Override
				public void onBannerLoaded(View view) {
					mBannerListener.onBannerLoaded(view);
				}
				
				@Override
				public void onBannerClosed(View view) {
					mBannerListener.onBannerCollapsed();
				}
				
				// Both closing and finishing report a collapse.
				@Override
				public void onBannerFinished() {
					mBannerListener.onBannerCollapsed();
				}
				
				@Override
				public void onBannerClicked(View view) {
					mBannerListener.onBannerClicked();
				}

				@Override
				public void onNoFill(View view) {
					mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
				}
			});
			
			banner.setInventoryHash(adUnitId);
			banner.load();
		} else {
			mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}
	}
	
	private boolean extrasAreValid(Map<String, String> serverExtras) {
		
		// Add tests for any other needed parameters.
		return serverExtras.containsKey(ADUNIT);
	}
	
	/**
	 * This is called when the banner will be destroyed. Use this method to clean up
	 * and destroy any objects.  
	 * 
	 */
	@Override
	protected void onInvalidate() {
		// Relies on loadBanner having run first, since mBannerListener is set only there.
		mBannerListener.onBannerCollapsed();
	}
}
