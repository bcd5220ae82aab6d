/*
 * Reads the Google Play services advertising id and its limit-ad-tracking flag through reflection,
 * so the classes are looked up by name at runtime and a missing one ends in a caught exception
 * rather than a link error. getAdvertisingId and getDnt each first ask isGpsAvailable, then call
 * fetchId, which chains getAdvertsingIdObj, parseAdvertisingInfo and setSharedPreferences, and
 * finally read the result back from the SharedPreferencesHelper store under the keys
 * "advertisingID" and "dnt". Those preferences are the only state shared between calls. Every
 * reflection failure is printed and swallowed, so values stored earlier stay in place.
 */
package com.belvovik.mobileads.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class GpsHelper {
	private static String sPlayServicesUtilClassName = "com.google.android.gms.common.GooglePlayServicesUtil";
	private static String sAdvertisingIdClientClassName = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
	public final static int GOOGLE_PLAY_SUCCESS_CODE = 0;

	/*
	 * Public interface
	 */
	
	public static String getAdvertisingId(Context context) {
		String id = null;
		if (isGpsAvailable(context)) {
			fetchId(context);
			SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(context);
			// If no fetch has ever succeeded, nothing is stored and this returns null, as it also
			// does when Play services is unavailable.
			id = prefs.getString("advertisingID", null);
		}
		return id;
	}
	
	public static int getDnt(Context context) {
		int dnt = 0;
		if (isGpsAvailable(context)) {
			fetchId(context);
			SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(context);
			// dnt stays 0 when Play services is unavailable or no flag was ever stored, because
			// the default read here is false.
			if (prefs.getBoolean("dnt", false)) {
				dnt = 1;
			}
		}
		
		return dnt;
	}

	static boolean isGpsAvailable(Context context) {
		Object retObj = null;
		boolean res = false;
		try {
			Class<?> googlePlayUtils = Class.forName(sPlayServicesUtilClassName);
			Method isGooglePlayServicesAvailableMethod = googlePlayUtils.getDeclaredMethod("isGooglePlayServicesAvailable",
					new Class[] { Context.class });
			retObj = isGooglePlayServicesAvailableMethod.invoke(null, new Object[] { context });
			// Only a status equal to GOOGLE_PLAY_SUCCESS_CODE counts as available; any other
			// status, or any exception such as a missing class or method, leaves res false.
			res = (retObj != null && (Integer) retObj == GOOGLE_PLAY_SUCCESS_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	// read again on each call, so a reset id or limit ad tracking counts from the next request;
	// a failed read keeps the stored values
	static void fetchId(Context context) {
		parseAdvertisingInfo(getAdvertsingIdObj(context), context);
	}

	public static boolean isFetched(Context context) {
		boolean res = false;
		SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(context);
		if (prefs.contains("advertisingID") && prefs.contains("dnt")) {
			res = true;
		}
		return res;
	}

	static Object getAdvertsingIdObj(Context context) {
		Object advertIdObj = null;
		try {
			Class<?> advertIdClass = Class.forName(sAdvertisingIdClientClassName);
			Method getAIMethod = advertIdClass.getDeclaredMethod("getAdvertisingIdInfo", new Class[] { Context.class });
			// getAdvertisingIdInfo blocks, so callers must not be on the main thread; here it is
			// reached from BelvovikRequestUrlBuilder's background task.
			advertIdObj = getAIMethod.invoke(null, new Object[] { context });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return advertIdObj;
	}

	static void parseAdvertisingInfo(Object advertIdObj, Context context) {
		try {
			// When the lookup failed, advertIdObj is null and getClass throws a
			// NullPointerException, which is caught below, so nothing is written.
			Class<?> advertisingIdClass = advertIdObj.getClass();
			Method getId = advertisingIdClass.getDeclaredMethod("getId");
			Method getLat = advertisingIdClass.getDeclaredMethod("isLimitAdTrackingEnabled");
			Object idObj = getId.invoke(advertIdObj);
			Object latObj = getLat.invoke(advertIdObj);
			setSharedPreferences((String) idObj, (Boolean) latObj, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void setSharedPreferences(String id, boolean dnt, Context context) {
		SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(context);
		// commit writes synchronously, so the getters that read right after fetchId see the new
		// values.
		prefs.edit().putString("advertisingID", id).putBoolean("dnt", dnt).commit();
	}
}
