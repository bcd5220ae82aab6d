/*
 * Bridges a MoPub custom interstitial request to the AdMarvel SDK in two steps. loadInterstitial
 * parses pid, sid and targetParams from the server extras and requests an AdMarvel interstitial;
 * showInterstitial later displays it on the stored Activity. Results reach MoPub through a
 * PririLixInternalInterstitialListener built with this adapter. As in the banner adapter, missing
 * ids, exceptions and Android versions below 14 become NETWORK_NO_FILL, and the SDK is initialised
 * once, from an Activity, under this class's own static flag.
 */
package com.pririlix.android.mopubadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.util.Logging;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The Class PririLixInterstitialAdapter is the AdMarvel adapter class which
 * interacts with the mopub sdk classes and internally call AdMarvel SDK
 * 
 */

public class PririLixInterstitialAdapter extends CustomEventInterstitial
{

	/**
	 * Context from the last load; showInterstitial displays only when it is an Activity.
	 */
	private Context mContext;
	/**
	 * Passed as-is to displayInterstitial along with adMarvelSdkAdNetwork; neither is assigned in
	 * this class.
	 */
	public AdMarvelAd adMarvelInterstitialAd;

	/**
	 * The ad marvel interstitial ads.
	 */
	private AdMarvelInterstitialAds adMarvelInterstitialAds;
	AdMarvelUtils.SDKAdNetwork adMarvelSdkAdNetwork = null;
	static boolean isAdMarvelInitalized = false;

	/**
	 * Generate target params.
	 * 
	 * @param paramString
	 *            the param string
	 * @return the map
	 */
	private Map generateTargetParams(Map localExtras, String paramString)
	{

		Logging.log("PririLixMoPubAdapter : generateTargetParams");

		Map interstitialTargetParams = new HashMap();

		if (paramString != null && paramString.length() > 0)
		{
			String[] paramsArr = paramString.split("\\|");

			if (paramsArr != null && paramsArr.length > 0)
			{
				for (int i = 0; i < paramsArr.length; i++)
				{
					// Same format as the banner adapter: "k:v|k2:v2" pieces, each kept only if it
					// splits into exactly two non-empty parts, so "k:v:w" and "k:" are dropped.
					String[] params = paramsArr[i].split("\\:");

					if (params != null && params.length == 2)
					{
						if (params[0].length() > 0 && params[1].length() > 0)
						{
							interstitialTargetParams.put(params[0], params[1]);
						}
					}
				}
			}
		}
		
		
		// merge the target params passed through the local extras
		if (localExtras != null && localExtras.size() > 0)
		{			
			try
			{
				// Local-extras entries are added last and override parsed keys; a non-Map value is
				// printed and otherwise ignored.
				Object localObject = localExtras.get("OMW_TargetParams");
				if (localObject != null && ((Map) localObject).size() > 0)
				{
					interstitialTargetParams.putAll((Map) localObject);
				}			
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return interstitialTargetParams;
	}

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener interstitialListener,
			Map localExtras, Map serverExtras)
	{
		Logging.log("PririLixMoPubAdapter : loadInterstital");

		final CustomEventInterstitialListener listener = interstitialListener;

		String targetParams = null;
		String pid = null;
		String sid = null;

		int currentVersion = Build.VERSION.SDK_INT;
		if (currentVersion >= 14)
		{
			mContext = context;

			if (!isAdMarvelInitalized && context instanceof Activity)
			{
				Logging.log("PririLixMoPubAdapter: Initalizing AdMarvel SDK with Adapter Version - "
						+ AdapterVersion.NAME);
				AdMarvelUtils.initialize(((Activity) mContext),
						new HashMap<AdMarvelUtils.SDKAdNetwork, String>());
				isAdMarvelInitalized = true;
			}

			try
			{

				// Built before the extras are checked and given a reference to this adapter along
				// with the MoPub listener.
				PririLixInternalInterstitialListener internalListener = new PririLixInternalInterstitialListener(
						listener, this);

				if ((serverExtras != null) && (serverExtras.size() > 0))
				{
					Set<Map.Entry<String, String>> entrySet = serverExtras
							.entrySet();
					for (Map.Entry<String, String> entry : entrySet)
					{

						// Keys are trimmed and compared without case; the last matching entry
						// wins.
						if (entry.getKey().trim().equalsIgnoreCase("pid"))
						{
							pid = entry.getValue().trim();
						}
						else if (entry.getKey().trim().equalsIgnoreCase("sid"))
						{
							sid = entry.getValue().trim();
						}
						else if (entry.getKey().trim()
								.equalsIgnoreCase("targetParams"))
						{
							targetParams = entry.getValue().trim();
						}
					}

					if (pid != null && pid.length() != 0 && sid != null
							&& sid.length() != 0)
					{
						Map adMarvelTargetParams = generateTargetParams(localExtras,
								targetParams);

						// Kept in a field because showInterstitial uses this object after the load
						// completes.
						adMarvelInterstitialAds = new AdMarvelInterstitialAds(
								context, 0, 7499117,
								65280, 0);
						adMarvelInterstitialAds.setListener(internalListener);
						adMarvelInterstitialAds.setEnableClickRedirect(true);
						adMarvelInterstitialAds.requestNewInterstitialAd(
								context, adMarvelTargetParams, pid, sid);
					}
					else
					{
						listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
						// pid or sid missing or null
					}
				}
				else
				{
					listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
					// serverextras does not contain pid and site id
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				if (listener != null)
				{
					listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
				}
			}
		}
		else
		{
			Logging.log("MoPub not supported for Android verdsion < 14. Current version is "
					+ currentVersion);

			if (listener != null)
			{
				listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}
		}

	}

	@Override
	protected void showInterstitial()
	{
		Logging.log("PririLixMoPubAdapter: showInterstitial");

		// Relies on loadInterstitial having created adMarvelInterstitialAds; if the load's context
		// was not an Activity, nothing is displayed.
		if (mContext != null && mContext instanceof Activity)
		{
			Logging.log("PririLixMoPubAdapter: Displaying Interstitial Ad");

			adMarvelInterstitialAds.displayInterstitial(((Activity) mContext),
					adMarvelSdkAdNetwork, adMarvelInterstitialAd);
		}
	}

	@Override
	protected void onInvalidate()
	{
		Logging.log("PririLixMoPubAdapter: onInvalidate");
	}

}
