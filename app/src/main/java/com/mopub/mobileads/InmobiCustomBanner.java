/*
 * Adapts InMobi banners to the CustomEventBanner contract. loadBanner needs an Activity and valid
 * account and placement IDs. It then initialises InMobi, writes user location data into the global
 * InMobiSdk, picks a banner size from the screen width in dp, and loads the banner inside a
 * LinearLayout container. The shared bannerListener maps InMobi results to the mediation listener
 * and hands over the container, not the banner itself. onInvalidate detaches the listener and
 * empties the container.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.zalvarex.m.f.d.InMobiBannerSize;
import com.zalvarex.m.f.d.InMobiInitializer;
import com.zalvarex.m.f.g.MetricsLogger;

import java.util.Map;

public class InmobiCustomBanner extends CustomEventBanner {

	private final static String KEY_ACCOUNT_ID = "account_id";
	private final static String KEY_PLACEMENT_ID = "placement_id";
	
	/**
	 * Holds iMBanner at the size of the chosen InMobiBannerSize; this wrapper is the view reported
	 * when an ad loads.
	 */
	private ViewGroup container;
	private InMobiBanner iMBanner;
	private CustomEventBannerListener mBannerListener;
	
	@Override
	protected void loadBanner(Context context, CustomEventBannerListener mBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
		
		this.mBannerListener = mBannerListener;
		
		Activity activity = null;
		if(context instanceof Activity)
        	activity = ((Activity) context);
        if (activity == null) {
			// A Context that is not an Activity is reported with a null error code; bad extras get
			// ADAPTER_CONFIGURATION_ERROR instead.
			mBannerListener.onBannerFailed(null);
        } else if (extrasAreValid(serverExtras)) {
            // extrasAreValid has already checked that this parses as a long.
            long placementId = Long.parseLong(serverExtras.get(KEY_PLACEMENT_ID));
            String accountId = serverExtras.get(KEY_ACCOUNT_ID);

            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            InMobiInitializer.initialize(activity, accountId);

            InMobiBannerSize imAdSize = getAdSize(context);
            
            // setUserInfo writes to static InMobiSdk state, so the values apply to every InMobi
            // request in the process, not only this banner.
            setUserInfo(localExtras);
            
            MetricsLogger.getInstance().logEvent(21);
            
            container = new LinearLayout(context);
            iMBanner = new InMobiBanner(context, placementId);
            iMBanner.setListener(bannerListener);
            // With auto-refresh off, InMobi does not swap the ad by itself; this banner loads once
            // per loadBanner call.
            iMBanner.setEnableAutoRefresh(false);

            container.addView(iMBanner, new ViewGroup.LayoutParams(imAdSize.getWidth(), imAdSize.getHeight()));
            iMBanner.load();
        } else {
			mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
	}
	
	private void setUserInfo(Map<String, Object> localExtras) {
		// Location and postal code are passed even when null, while city, state and country are
		// set only if at least one of them is present.
		InMobiSdk.setLocation((Location)localExtras.get("location"));
		InMobiSdk.setPostalCode((String)localExtras.get("postal_code"));
		
		String city = (String)localExtras.get("city");
		String state = (String)localExtras.get("state");
		String country = (String)localExtras.get("country");
		
		if( city != null || state != null || country != null ) {
			InMobiSdk.setLocationWithCityStateCountry(city, state, country);
		}
	}

	/**
	 * Created along with the instance; it reads mBannerListener and container when each callback
	 * fires, not when it is created.
	 */
	private InMobiBanner.BannerAdListener bannerListener = new InMobiBanner.BannerAdListener() {

		@Override
		public void onAdDismissed(InMobiBanner iMBanner) {
		}

		@Override
		public void onAdDisplayed(InMobiBanner iMBanner) {
		}

		@Override
		public void onAdInteraction(InMobiBanner iMBanner, Map<Object, Object> adInteractionParams) {
		}

		@Override
		public void onAdLoadFailed(InMobiBanner iMBanner, InMobiAdRequestStatus status) {
			// Only NO_FILL is told apart; every other InMobi status becomes UNSPECIFIED.
			switch (status.getStatusCode()) {
			case NO_FILL:
				mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				break;
			default:
				mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
				break;
			}
		}

		@Override
		public void onAdLoadSucceeded(InMobiBanner iMBanner) {
			mBannerListener.onBannerLoaded(container);
		}

		@Override
		public void onAdRewardActionCompleted(InMobiBanner iMBanner, Map<Object, Object> rewards) {
		}

		@Override
		public void onUserLeftApplication(InMobiBanner iMBanner) {
			mBannerListener.onLeaveApplication();
		}
	};

	@Override
	protected void onInvalidate() {
		if (container != null) {
			// The inner check covers a load that set container but stopped before iMBanner was
			// created.
			if (iMBanner != null) {
				iMBanner.setListener(null);
				iMBanner = null;
			}
			container.removeAllViews();
			container = null;
		}
	}
	
	/**
	 * Picks the widest size that fits the width in dp: 800 dp gives 728x90, 600 dp gives 468x60
	 * and 360 dp gives 320x50.
	 */
	private InMobiBannerSize getAdSize(Context context) {
        final int IM_BANNER_WIDTH_728 = 728;
        final int IM_BANNER_WIDTH_468 = 468;
        int actualDeviceWidth = getScaledScreenWidth(context);

        if (actualDeviceWidth >= IM_BANNER_WIDTH_728) {
            return InMobiBannerSize.BANNER_728x90;
        } else if (actualDeviceWidth >= IM_BANNER_WIDTH_468) {
            return InMobiBannerSize.BANNER_468x60;
        } else {
            return InMobiBannerSize.BANNER_320x50;
        }
    }
	
	/**
	 * Converts pixels to dp by dividing by densityDpi / 160. A 1080-pixel screen at 480 dpi has
	 * scale 3 and gives 360.
	 */
	protected static int getScaledScreenWidth(Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        final float scale = ((float) metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
        return (int) (metrics.widthPixels / scale);
    }

    /**
     * Needs a non-empty placement_id that parses as a long and a non-empty account_id; for
     * example, placement "12a" fails even with a valid account.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        final String accountId = serverExtras.get(KEY_ACCOUNT_ID);
        final String placementId = serverExtras.get(KEY_PLACEMENT_ID);

        boolean placementIdFound = (placementId != null && placementId.length() > 0);
        
        if(placementIdFound)
        	try {
        		Long.parseLong(placementId);
        	} catch(NumberFormatException ex) {
        		return false;
        	}

        boolean accountIdCheckOk = (accountId != null && accountId.length() > 0);

        return placementIdFound && accountIdCheckOk;
    }
}
