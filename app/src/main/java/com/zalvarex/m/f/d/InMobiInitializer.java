package com.zalvarex.m.f.d;

import android.app.Activity;

import com.inmobi.sdk.InMobiSdk;

/**
 * Starts the InMobi SDK once per process, with the first account id given.
 */
public final class InMobiInitializer {

    private static boolean initialized;

    private InMobiInitializer() {
    }

    public static synchronized void initialize(Activity activity, String accountId) {
        if (!initialized) {
            InMobiSdk.init(activity, accountId);
            initialized = true;
        }
    }
}
