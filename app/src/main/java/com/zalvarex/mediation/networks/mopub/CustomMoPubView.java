/*
 * A MoPub banner view that waits for the shared SdkInitializer before loading, then hands itself
 * to MoPubAdLoader instead of loading directly. If the SDK is ready (state 3) the load starts at
 * once; otherwise a callback waits in the initializer's listener list. The destroyed flag stops a
 * delayed load that arrives after destroy.
 */
package com.zalvarex.mediation.networks.mopub;

import android.content.Context;
import android.util.AttributeSet;

import app.ads.loading.MoPubAdLoader;
import app.ads.sdk.SdkInitializer;

import com.mopub.mobileads.MoPubView;

public class CustomMoPubView extends MoPubView {

    /**
     * Set only after the parent's destroy, so a callback still waiting on the initializer does
     * nothing when it finally fires.
     */
    public boolean destroyed = false;

    public CustomMoPubView(Context context) {
        super(context);
    }

    public CustomMoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void destroy() {
        super.destroy();
        this.destroyed = true;
    }

    @Override
    public void loadAd() {
        SdkInitializer initializer = SdkInitializer.instance;
        SdkInitializer.InitializationCallback callback = new SdkInitializer.InitializationCallback() {
            @Override
            public void onInitializationFinished() {
                reloadAd();
            }
        };
        // State 3: the SDK has finished initializing, so the ad can be loaded right away.
        if (initializer.initState == 3) {
            callback.onInitializationFinished();
        } else {
            // The callback may run much later, even after destroy, which is why reloadAd checks
            // destroyed first.
            initializer.listeners.add(callback);
        }
    }

    public final void reloadAd() {
        if (destroyed) {
            return;
        }

        MoPubAdLoader.load(this);
    }

    /** The SDK load itself, for MoPubAdLoader. */
    public final void loadAdNow() {
        // Calls the parent on purpose: calling loadAd here would re-enter the override and route
        // the load through the initializer and MoPubAdLoader again.
        super.loadAd();
    }
}
