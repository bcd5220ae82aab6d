/*
 * A MoPub banner view that sets itself up in its XML constructor: it enables auto-refresh, picks
 * one of two ad unit ids by the screen's width in dp, turns test mode off and attaches a listener
 * whose callbacks are all empty. Of the BannerLifecycle methods, only loadBanner and destroy reach
 * MoPubView; pause, resume, show and hide have empty bodies.
 */
package com.pelrano.memedroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.zalvarex.ads.banner.view.BannerLifecycle;

public class MopubBanner extends MoPubView implements BannerLifecycle
{

    private BannerAdListener bannerAdListener = new BannerAdListener()
    {
        @Override
        public void onBannerLoaded(MoPubView moPubView)
        {
        }

        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode)
        {
        }

        @Override
        public void onBannerClicked(MoPubView moPubView)
        {
        }

        @Override
        public void onBannerExpanded(MoPubView moPubView)
        {
        }

        @Override
        public void onBannerCollapsed(MoPubView moPubView)
        {
        }
    };

    public MopubBanner(Context context, AttributeSet set)
    {
        super(context, set);
        setupBanner(context);
    }

    private void setupBanner(Context ctx)
    {
        final boolean LOL = true;
        setAutorefreshEnabled(LOL);
        // wide screens get a different ad unit
        setAdUnitId(getScreenWidthDp(ctx) > 728 ? "YOUR_MOPUB_WIDE_AD_UNIT_ID" : "YOUR_MOPUB_AD_UNIT_ID");
        setTesting(false);

        setBannerAdListener(bannerAdListener);
    }

    /**
     * Converts the default display's pixel width to dp by dividing by densityDpi/160. For example,
     * 1080 px at 480 dpi gives a density of 3.0 and a width of 360 dp, which is not above 728, so
     * setupBanner picks the narrower ad unit.
     */
    protected static int getScreenWidthDp(Context context)
    {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.densityDpi / 160.0F;
        int dp = (int) (metrics.widthPixels / logicalDensity);

        return dp;
    }

    @Override
    public void loadBanner()
    {
        this.loadAd();
    }

    @Override
    public void pauseBanner()
    {
    }

    @Override
    public void resumeBanner()
    {
    }

    @Override
    public void showBanner()
    {
    }

    @Override
    public void hideBanner()
    {
    }

    @Override
    public void destroy()
    {
        super.destroy();
    }
}
