// Stand-in for Google Play Licensing (LVL) ServerManagedPolicy: the licensing library is not served
// by Maven Central. mLastResponse is protected here (subclasses read it) and stays RETRY, because
// the stand-in licence server never answers LICENSED.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    protected int mLastResponse = RETRY;
    protected final Context mContext;
    protected final Obfuscator mObfuscator;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
        this.mContext = context;
        this.mObfuscator = obfuscator;
    }

    @Override
    public boolean allowAccess() {
        return mLastResponse == LICENSED;
    }
}
