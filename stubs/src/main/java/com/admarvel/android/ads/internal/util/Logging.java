// Stand-in for the AdMarvel SDK logger (the AdMarvel SDK can't be had here): writes to the debug log.
package com.admarvel.android.ads.internal.util;

import android.util.Log;

public class Logging {
    public static void log(String message) {
        Log.d("AdMarvel", message);
    }
}
