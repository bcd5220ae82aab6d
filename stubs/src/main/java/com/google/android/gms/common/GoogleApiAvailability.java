// Stand-in for Google Play services' availability check (Play services can't be had here). The
// stand-ins answer in their place, so they count as available unless the system property
// stub.playservices is "missing".
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return "missing".equals(System.getProperty("stub.playservices"))
                ? ConnectionResult.SERVICE_MISSING : ConnectionResult.SUCCESS;
    }
}
