/*
 * Builds the query string for an ad request from the caller's parameters plus device, app, network
 * and identity data. buildUrl stores the listener and TelephonyManager on the instance, then
 * GenerateUrl fills the map in doInBackground and overwrites any caller entries under the same
 * keys. onPostExecute passes the map to buildUrlForResult, which encodes each value and hands
 * "?k=v&k=v" to the listener. The same map is mutated in place on every call, so repeated builds
 * refresh the same entries. The telephony helpers rely on buildUrl having set telephony first.
 */
package com.belvovik.mobileads.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.belvovik.mobileads.helpers.GpsHelper;
import com.belvovik.mobileads.utils.CommonUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class BelvovikRequestUrlBuilder {
	/**
	 * The udid value is "ifa:" followed by the advertising id, or "sha:" followed by the SHA-1 of
	 * ANDROID_ID.
	 */
	public static final String UDID_PREFIX = "ifa:";
	public static final String SHA_PREFIX = "sha:";
	private TelephonyManager telephony;


	public Map<String, String> urlComponents;
	public RequestUrlListener urlReady;

	//Public interface
	public interface RequestUrlListener {
		public void onUrlgeneratedListener(String url);
	}
	
	public BelvovikRequestUrlBuilder(Map<String, String> urlComponents) {
		// A null argument is replaced with an empty HashMap; otherwise the caller's map is kept by
		// reference and modified by every build.
		this.urlComponents = urlComponents == null ? new HashMap<String, String>() : urlComponents;
	}
	
	public void buildUrl(RequestUrlListener listener, Context context) {
		urlReady = listener;
		//TODO: may need to go somewhere else
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// The map and context travel as Object varargs; doInBackground casts them back by
		// position, with the map at index 0 and the context at index 1.
		new GenerateUrl().execute(urlComponents, context);
	}
	
	
	//Async task to build the url
	private class GenerateUrl extends AsyncTask<Object, Void, Map<String, String>> {
		protected Map<String, String> doInBackground(Object... args) {
			@SuppressWarnings("unchecked")
			Map<String, String> urlComponents = (Map<String, String>) args[0];
			
			Context context = (Context) args[1];
			// Computed once and split into mcc and mnc below; it is "" when telephony is null,
			// because the NullPointerException is caught.
			String networkOperator = getNetworkOperator();
			//Udid
			urlComponents.put("udid", getUdid(context));
			
			//Dnt
			urlComponents.put("dnt", Integer.toString(GpsHelper.getDnt(context)));
					
			//sdk
			urlComponents.put("sdk", "1.2.1");
			
			//Prepare url components
			BelvovikBannerViewSizeProvider viewSizeProvider = new BelvovikBannerViewSizeProvider();
			urlComponents.put("did", viewSizeProvider.gedDeviceDid(context));
			urlComponents.put("o", viewSizeProvider.getDeviceOrientation(context));
			// The value is the raw float, so a density of 2 is sent as "2.0".
			urlComponents.put("sc", String.valueOf(viewSizeProvider.getDensity(context)));
			
			//others
			urlComponents.put("bn", getPackageNameFromContext(context));
			
			String tz = getTimeZone();
			urlComponents.put("tz", tz);

			// The commas are encoded later, so the parameter arrives as
			// manufacturer%2Cmodel%2Crelease.
			String deviceName = Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
			urlComponents.put("dn", deviceName);
			urlComponents.put("ct", getActiveNetworkType(context));
			urlComponents.put("mnc", getMnc(networkOperator));
			urlComponents.put("mcc", getMcc(networkOperator));
			urlComponents.put("cn", getCarrierName());
			urlComponents.put("iso", getIsoCountryName());
			
			return urlComponents;
		}

		protected void onPostExecute(Map<String, String> result) {
			buildUrlForResult(result);
		}
	}
	
	// UDID utils
	protected String getUdid(Context context) {
		String udidConcat = "";
		String udid = GpsHelper.getAdvertisingId(context);
		String udidPrefix;
		// The advertising id is preferred; the hashed ANDROID_ID is used only when GpsHelper
		// returns null.
		if (udid != null) {
			//advertising id
			udidPrefix = UDID_PREFIX;
			udidConcat = udidPrefix + udid;
		} else {
			//sha udid
			String deviceUdid = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			udidPrefix = SHA_PREFIX;
			// A null ANDROID_ID yields just "sha:" with nothing after it.
			udid = deviceUdid != null ? CommonUtils.sha1(deviceUdid) : "";
			udidConcat = udidPrefix + udid;
		}
		return udidConcat;
	}
	 
	//App utils
	protected String getPackageNameFromContext(Context context) {
		String bnName = "";
		try {
			bnName = context.getPackageName();
		} catch (Exception e) {
			// Unknown bundle
		}
		return bnName;
	}

	@SuppressLint("SimpleDateFormat")
	protected String getTimeZone() {
		
		TimeZone tz = TimeZone.getDefault();
		SimpleDateFormat sdf = new SimpleDateFormat("Z"); // "+0200"
		sdf.setTimeZone(tz);
		// Formatting the current date applies whatever daylight saving offset is in force at
		// request time.
		return sdf.format(new Date());
	}

	// Device utils
	protected String getActiveNetworkType(Context context) {
		// The default is "3"; the value becomes "2" only with the permission granted and an active
		// network of type 1. When there is no active network, getActiveNetworkInfo returns null
		// and the caught exception keeps "3".
		String conType = "3";
		try {
			if ((PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE"))
					&& ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getType() == 1) {
				conType = "2";
			}
		} catch (NullPointerException nex) {
		}
		return conType;
	}

	protected String getNetworkOperator() {
		String networkOperator = "";
		try {
			networkOperator = telephony.getNetworkOperator();
			// On CDMA phones with a ready SIM, the SIM operator replaces the network operator.
			if (TelephonyManager.PHONE_TYPE_CDMA == telephony.getPhoneType() && TelephonyManager.SIM_STATE_READY == telephony.getSimState()) {
				networkOperator = telephony.getSimOperator();
			}
		} catch (NullPointerException nex) {
			networkOperator = "";
		}
		return networkOperator;
	}

	protected String getMnc(String networkOperator) {	
		// The operator string is the three-digit MCC followed by the MNC, so "310260" gives mnc
		// "260" and mcc "310"; an empty string gives "na" for both.
		return networkOperator.equals("") ? "na" : networkOperator.substring(3);
	}

	protected String getMcc(String networkOperator) {
		return networkOperator.equals("") ? "na" : networkOperator.substring(0, 3);
	}

	protected String getCarrierName() {
		return telephony.getNetworkOperatorName();
	}

	protected String getIsoCountryName() {
		return telephony.getNetworkCountryIso();
	}
	
	
	//Api
	protected void buildUrlForResult(Map<String, String> result) {
		// A null or empty map produces no callback at all.
		if (result != null && result.size() > 0) {
			StringBuilder builder = new StringBuilder();
			int i = 0;
			String key; 
			// Parameter order follows the map's iteration order, which is unspecified for a
			// HashMap.
			Iterator<String> iter = result.keySet().iterator();
			
			while (iter.hasNext()) {
				key = iter.next();
				if (i == 0) {
					builder.append("?");
				} else {
					builder.append("&");
				}
				builder.append(key);
				builder.append("=");
				// Only values are encoded, while keys are appended as they are; for example a tz
				// of "+0200" becomes tz=%2B0200.
				builder.append(URLEncoder.encode(result.get(key)));
				i++;
			}
			
			urlReady.onUrlgeneratedListener(builder.toString());
		}
	}

}
