// Stand-in for the MoPub SDK argument checks (the SDK can't be had here).
package com.mopub.common;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}
