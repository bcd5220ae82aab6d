package com.zalvarex.ads.banner.view;

/**
 * Lifecycle of a banner view that a screen drives.
 */
public interface BannerLifecycle {

    void loadBanner();

    void pauseBanner();

    void resumeBanner();

    void showBanner();

    void hideBanner();

    void destroy();
}
