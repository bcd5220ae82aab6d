// Stand-in for Google Play Licensing (LVL) LicenseChecker: the licensing library is not served by
// Maven Central and there is no licence server here. Every check is refused: the callback gets
// dontAllow(NOT_LICENSED) on the main thread.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private final Context mContext;
    private final Policy mPolicy;
    private final String mEncodedPublicKey;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.mContext = context;
        this.mPolicy = policy;
        this.mEncodedPublicKey = encodedPublicKey;
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }
}
