// Stand-in for the MoPub SDK initialisation callback (the SDK can't be had here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
