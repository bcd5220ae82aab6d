/*
 * Checks the main screen's banner and the two interstitial slots of its presenter, in the free
 * build and in a licensed one. startMaster starts the host, builds the main screen, and lets the
 * main looper run one second of virtual time so that ad loads settle. A system property decides
 * whether ad requests fill, and without it nothing fills. tearDown clears that property and the
 * free app's singletons so the next test starts from nothing.
 */
package app.ads;

import android.os.Looper;

import com.pelrano.memedroid.FreeApp;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.framework.App;
import com.zalvarex.mediation.networks.mopub.CustomMoPubView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.ads.interstitial.InterstitialController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner and interstitials of the main screen, gated by AdConfigManager (the licence check). */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreeApp.class)
public class BannersAndInterstitialsTest {

    @After
    public void tearDown() {
        System.clearProperty("stub.mopub.fill");
        FreeApp.clearSingletons();
    }

    private static MasterActivity startMaster() throws Exception {
        Host.start();
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        // idleFor advances the looper clock by one second and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void freeBuildShowsBannerAndStartInterstitial() throws Exception {
        System.setProperty("stub.mopub.fill", "true");
        MasterActivity activity = startMaster();

        // With fill on, the ad container holds exactly one child, the banner view.
        assertEquals(1, activity.getAdContainer().getChildCount());
        assertTrue(activity.getAdContainer().getChildAt(0) instanceof CustomMoPubView);
        // The start slot shows as soon as it has loaded; the entry slot waits for the next entry.
        InterstitialController ads = activity.presenter;
        // The start slot's loader has shown exactly one ad.
        assertEquals(1, ((MoPubInterstitialAd) ads.startScreen.loader).shownAds.size());
        assertEquals(InterstitialController.InterstitialLoader.STATE_LOADED, ads.menuScreen.state);
        assertTrue(ads.menuScreen.loader.pendingShow);
    }

    @Test
    public void noFillLeavesNothingAndLetsSlotsRetry() throws Exception {
        MasterActivity activity = startMaster();

        // Without fill the ad view exists but was never attached, and both slots end in the same
        // state.
        assertEquals(0, activity.getAdContainer().getChildCount());
        assertTrue(activity.adView != null);
        InterstitialController ads = activity.presenter;
        assertEquals(1, ads.startScreen.state);
        assertEquals(1, ads.menuScreen.state);
        // The start loader is not left marked as loading.
        assertFalse(ads.startScreen.loader.loading);
    }

    @Test
    @Config(application = App.class)
    public void licensedBuildRequestsNoAds() throws Exception {
        System.setProperty("stub.mopub.fill", "true");
        MasterActivity activity = startMaster();

        // Even with fill on, no banner view is made and neither slot's loader holds an
        // interstitial.
        assertNull(activity.adView);
        assertEquals(0, activity.getAdContainer().getChildCount());
        assertNull(((MoPubInterstitialAd) activity.presenter.startScreen.loader).interstitialAd);
        assertNull(((MoPubInterstitialAd) activity.presenter.menuScreen.loader).interstitialAd);
    }
}
