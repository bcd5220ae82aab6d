// Stand-in for AdMarvel SDK utilities (the AdMarvel SDK can't be had here).
package com.admarvel.android.ads;

import android.app.Activity;

import java.util.Map;

public class AdMarvelUtils {

    public enum SDKAdNetwork {
        ADMARVEL
    }

    public enum ErrorReason {
        NO_AD_FOUND
    }

    public static void initialize(Activity activity, Map<?, ?> publisherIds) {
    }
}
