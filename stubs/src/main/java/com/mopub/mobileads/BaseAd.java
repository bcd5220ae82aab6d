// Stand-in for the MoPub SDK adapter base (the SDK can't be had here). Nothing in this build
// drives it.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

public abstract class BaseAd {

    protected AdLifecycleListener.LoadListener mLoadListener;
    protected AdLifecycleListener.InteractionListener mInteractionListener;

    public abstract LifecycleListener getLifecycleListener();

    public abstract String getAdNetworkId();

    public abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData);

    public abstract void load(Context context, AdData adData);

    public abstract void onInvalidate();

    public View getAdView() {
        return null;
    }

    public void show() {
    }
}
