// Stand-in for the MoPub SDK adapter callbacks (the SDK can't be had here).
package com.mopub.mobileads;

public interface AdLifecycleListener {

    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdShown();

        void onAdImpression();

        void onAdClicked();

        void onAdDismissed();
    }
}
