/*
 * Fetches one ad from the base URL joined with a caller-supplied path and reports the outcome to a
 * BelvovikRequestStatusListener. makeRequest checks connectivity on the calling thread, then
 * RequestAd performs the HTTP GET in doInBackground and packs the outcome into a three-slot array
 * of final URL, body and status. onPostExecute then picks the callback. Codes passed to
 * onRequestFailedListener are 1 for no network, 2 for HTTP 204, 3 for any other non-200 status and
 * 4 for an IOException; a successful request hands the final URL and HTML to
 * onRequestReadyListener instead.
 */
package com.belvovik.mobileads.internal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.belvovik.mobileads.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BelvovikAdRequest{
	private Context context;
	/**
	 * makeRequest concatenates requestUrl onto this value with no separator, so the string given
	 * to the constructor must carry its own leading character.
	 */
	public static final String BELVOVIK_BASEURL = "http://mob.ads.example";
	private String requestUrl;
	
	BelvovikRequestStatusListener statusListener;
	
	public BelvovikAdRequest(Context context, String url, BelvovikRequestStatusListener statusListener) {
	   this.context = context;
	   this.requestUrl = url;
	   this.statusListener = statusListener;
	}
	
	
	//Generate a request based on the given url. The associated listener calls it's internal callback
	// when the request is complete.
	public void makeRequest() {
		if (!CommonUtils.networkAvailable(context)) {
		      // Code 1 is reported synchronously, before any background task starts.
		      statusListener.onRequestFailedListener(1);
		      Log.d("Belvovik", "No network access! Not loading atm!");
		      return;
	   } 
		// A new task is created on each call because an AsyncTask instance can be executed only
		// once.
		new RequestAd().execute(new String[] { BELVOVIK_BASEURL + requestUrl });
	}
   
	
	
	//Private task to load the ad.	
	private class RequestAd extends AsyncTask<String, Void, Object[]> {

		@Override
		protected Object[] doInBackground(final String... args) {
			InputStream in = null;
			HttpURLConnection urlConnection = null;
			String html = null;
			// Slots are final URL, response body and status; status 0 marks success, and every
			// path that returns sets slot 2.
			Object result[] = {null, null, null};
			try {
				disableConnectionReuseIfNecessary();
				urlConnection = (HttpURLConnection) new URL(args[0])
						.openConnection();
				// Only 301 is followed, for as many hops as the server sends; each hop copies
				// Set-Cookie into the next request's Cookie header. Other redirects fall through
				// to the non-200 branch and give code 3.
				while (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
					String newURL = urlConnection.getHeaderField("Location");
					String cookies = urlConnection.getHeaderField("Set-Cookie");
					urlConnection.disconnect();
					urlConnection = (HttpURLConnection) new URL(newURL).openConnection();
					urlConnection.setRequestProperty("Cookie", cookies);
				}

				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					in = new BufferedInputStream(urlConnection.getInputStream());
					html = CommonUtils.readStream(in);
					// getURL is taken from the last connection, so after a redirect from the base
					// URL to another address, the second address is reported.
					result[0] = urlConnection.getURL().toString();
					result[1] = html;
					result[2] = 0;
					CommonUtils.belvovikLog("Result: ", "URL: " + result[0].toString() + " html: " + html);
				} else {
					CommonUtils.belvovikLog("Result: ", "No ad found, done. Url was: " + args[0] + "resp:" + urlConnection.getResponseCode());
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
						result[2] = 2;
					} else {
						result[2] = 3;
					}
				}
			} catch (IOException e) {
				CommonUtils.belvovikLog("Result: ", "No ad found, done: " + e.toString());
				result[2] = 4;
			} finally {
				// The finally block runs on success, on non-200 responses and after an
				// IOException, so the last connection is always released.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Object[] result) {
			//If we have a url and html, then fire the success
			if (result[0] != null && result[1] != null) {
				statusListener.onRequestReadyListener((String)result[0], (String)result[1]);
			} else if (result[2] != null) {
				//If we have an error code then fire the failure
				statusListener.onRequestFailedListener((Integer)result[2]);
			}
		}
	}

	private static final void disableConnectionReuseIfNecessary() {
		// Disable HTTP connection reuse before Froyo
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
		{
			// The property is process-wide, so it affects every later HttpURLConnection, not just
			// this request.
			System.setProperty("http.keepAlive", "false");
		}
	}

}
