// Stand-in for the MoPub SDK resource class (the SDK can't be had here): its white colour is the
// framework's white.
package com.mopub.mobileads;

public final class R {
    public static final class color {
        public static final int white = android.R.color.white;
    }
}
