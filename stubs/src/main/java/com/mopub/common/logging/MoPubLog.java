// Stand-in for the MoPub SDK adapter log (the SDK can't be had here): writes to android.util.Log.
package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

public class MoPubLog {

    public enum AdapterLogEvent {
        LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS, CLICKED
    }

    public static void log(String adNetworkId, AdapterLogEvent event, Object... args) {
        Log.d("MoPub", "[" + adNetworkId + "] " + event + " " + Arrays.toString(args));
    }
}
