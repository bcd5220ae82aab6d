/*
 * Answers Wi-Fi and general connectivity questions from ConnectivityManager, holding only the
 * application context.
 */
package app.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b.b.a.m.k.d.r;

public class AndroidNetworkChecker implements NetworkChecker {
    public final Context context;

    public AndroidNetworkChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isWifiConnected() {
        Context context = this.context;
        boolean isWifiConnected = true;
        // When r.E returns false for ACCESS_NETWORK_STATE, ConnectivityManager is not consulted
        // and the answer stays true.
        if (r.E(context, "android.permission.ACCESS_NETWORK_STATE")) {
            // getNetworkInfo(1) may return null, which counts as not connected.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
            if (networkInfo != null) {
                isWifiConnected = networkInfo.isConnected();
            } else {
                isWifiConnected = false;
            }
        }
        return isWifiConnected;
    }

    @Override
    public boolean isNetworkAvailable() {
        boolean isNetworkAvailable = true;
        Context context = this.context;
        if (r.E(context, "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // Connecting states count as available, so a link that is still being set up already
            // yields true.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                isNetworkAvailable = false;
            }
        }
        return isNetworkAvailable;
    }
}
