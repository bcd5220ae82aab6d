// Stand-in for the MoPub SDK entry point (the SDK can't be had here). Initialisation completes at
// once on the main thread; no ads are ever served. Personal data may not be collected.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    private static volatile PersonalInfoManager personalInfoManager;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (personalInfoManager == null) {
                    personalInfoManager = new PersonalInfoManager();
                }
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    /** Null until initializeSdk has finished, as in the SDK. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static boolean canCollectPersonalInformation() {
        return false;
    }
}
