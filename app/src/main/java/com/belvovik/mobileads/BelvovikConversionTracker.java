/*
 * Reports app opens and conversions as HTTP GETs to a fixed tracking endpoint. reportAppOpen acts
 * only until an open has been acknowledged: a background thread waits three seconds, builds
 * parameters and passes them to BelvovikRequestUrlBuilder with this tracker as listener.
 * onUrlgeneratedListener appends the built URL to CONVERSION_TRACK and runs a ReportConversion
 * task. When that task carries the install flag and the server answers 200, a SharedPreferences
 * flag is stored so later calls skip the report. The trackingInstall field carries that flag from
 * the parameter step to the task.
 */
package com.belvovik.mobileads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.belvovik.mobileads.helpers.SharedPreferencesHelper;
import com.belvovik.mobileads.internal.BelvovikRequestUrlBuilder;
import com.belvovik.mobileads.utils.CommonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BelvovikConversionTracker implements BelvovikRequestUrlBuilder.RequestUrlListener {

    public static final String CONVERSION_TRACK = "http://m.belvovik.com/open.php";
    public static final String INSTALL_TRACK ="http://m.belvovik.com/open.php";
    public static final String INSTALL_TRACKING_PARAM = "belvovik_tid";
    public static final String INSTALL_TRACKING_FIRSTIME = "open_";
    public Context cxt;
    public boolean trackingInstall = false;
    public String currentTracked;

    public BelvovikConversionTracker(Context cxt) {
        this.cxt = cxt;
    }


    public void reportAppOpen() {
        final BelvovikConversionTracker self = this;
        Runnable install = new Runnable() {
            @Override
            public void run() {
                try {
                    // An interruption is ignored and the report continues at once.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                Map<String, String> paramMap = new HashMap<String, String>();
                trackingInstall = true;
                String firstime = "0";
                // Checked again inside the thread after the delay, so "fo" is "1" only if no
                // successful report was stored in the meantime.
                if (!isInstallTracked()) {
                    firstime = "1";
                }
                paramMap.put("id", getPackageName());
                paramMap.put("fo", firstime);
                // tid falls back to an empty string when no belvovik_tid value is stored.
                paramMap.put("tid", SharedPreferencesHelper.getSharedPreferences(cxt).getString(INSTALL_TRACKING_PARAM, ""));
                new BelvovikRequestUrlBuilder(paramMap).buildUrl(self, cxt);
            }
        };
        if (!isInstallTracked()) {
            CommonUtils.belvovikLog("Install tracker", "Tracking Install");
            new Thread(install).start();
        } else {
            CommonUtils.belvovikLog("Install tracker", "Not tracking, allready done");
        }

    }

    private boolean isInstallTracked() {
        // The key is the prefix plus the package name, e.g. "open_org.sample.game" for package
        // org.sample.game; it defaults to false when absent.
        return SharedPreferencesHelper.getSharedPreferences(cxt).getBoolean(INSTALL_TRACKING_FIRSTIME + getPackageName(), false);
    }

    private void setInstallTracked() {
        // commit() writes synchronously; it is called from ReportConversion's background thread.
        SharedPreferencesHelper.getSharedPreferences(cxt).edit().putBoolean(INSTALL_TRACKING_FIRSTIME + getPackageName(), true).commit();
    }

    public void reportConversion(String campaign, String amount, String advitoken) {

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("campaign", campaign);
        paramMap.put("payout", amount);
        // A null token leaves tid out of the request entirely rather than sending an empty value.
        if (advitoken != null) {
            paramMap.put("tid", advitoken);
        }
        new BelvovikRequestUrlBuilder(paramMap).buildUrl(this, cxt);
    }

    public String getPackageName() {
        return cxt.getPackageName();
    }

    @Override
    public void onUrlgeneratedListener(String url) {
        ReportConversion report = new ReportConversion();
        // Copies and clears the shared flag, so only the first request handled after an app-open
        // step is treated as the install report.
        report.install = trackingInstall;
        trackingInstall = false;
        report.execute(CONVERSION_TRACK + url);
    }

    public class ReportConversion extends AsyncTask<String, Void, Void> {

        boolean install;

        @Override
        protected Void doInBackground(String... links) {
            HttpURLConnection urlConnection = null;
            try {
                disableConnectionReuseIfNecessary();
                CommonUtils.belvovikLog("Result: ", links[0]);
                urlConnection = (HttpURLConnection) new URL(links[0]).openConnection();
                // Reading the response message sends the request; only status 200 counts as
                // tracked.
                CommonUtils.belvovikLog("Install tracker: ", urlConnection.getResponseMessage());
                if (urlConnection.getResponseCode() == 200) {
                    CommonUtils.belvovikLog("Install tracker: ", "Conversion tracked");
                    if (install) {
                        setInstallTracked();
                    }
                } else {
                    CommonUtils.belvovikLog("Install tracker: ", "Conversion tracking failed, bad response");
                }
            } catch (IOException e) {
                CommonUtils.belvovikLog("Install tracker: ", "Conversion tracking failed, error: " + e.toString());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }
    }

    private static final void disableConnectionReuseIfNecessary() {
        // Disables HTTP keep-alive on API levels below Froyo.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            // This sets a process-wide system property, so it affects every later
            // HttpURLConnection, not just this one.
            System.setProperty("http.keepAlive", "false");
        }
    }


}
