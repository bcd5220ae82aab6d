// Stand-in for the Bravotra banner listener (the Bravotra SDK can't be had here).
package com.bravotra.sdk.bannerads;

import android.view.View;

public interface BannerListener {
    void onBannerLoaded(View view);

    void onBannerError(View view, Exception e);

    void onBannerClosed(View view);

    void onBannerFinished();

    void onBannerClicked(View view);

    void onNoFill(View view);
}
