/*
 * Checks where banner pages sit among the main gallery's pages in the free build, and that a
 * licensed build has none. Fill is switched on before each test, then cleared along with the free
 * app's singletons afterwards. galleryPages starts the main screen and polls its content fragment
 * until a gallery fragment holds 12 items and its page state has stopped loading. It then returns
 * that page state.
 */
package app.ads;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.FreeApp;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.framework.App;
import com.zalvarex.mediation.networks.mopub.CustomMoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.ads.controller.listener.AdListController;
import app.gallery.pages.BaseGalleryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner pages among the pages of the main gallery (the stand-in serves 12 items). */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreeApp.class)
public class GalleryAdPagesTest {

    @Before
    public void setUp() {
        System.setProperty("stub.mopub.fill", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.mopub.fill");
        FreeApp.clearSingletons();
    }

    private static AdListController galleryPages() throws Exception {
        Host.start();
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        // Polls up to 250 times, each time sleeping 20 ms of real time and idling 20 ms of looper
        // time, so about 5 seconds in all before failing. The real sleep gives work on other
        // threads time to run.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Fragment f = activity.findContentFragment();
            if (f instanceof BaseGalleryFragment && ((BaseGalleryFragment) f).adapter.items.size() == 12
                    && !((BaseGalleryFragment) f).adapter.pageState.loading) {
                return ((BaseGalleryFragment) f).adapter.pageState;
            }
        }
        throw new AssertionError("the gallery did not load");
    }

    @Test
    public void freeBuildPutsABannerPageAfterTheFirstSix() throws Exception {
        AdListController pages = galleryPages();

        // Twelve content pages plus one banner page make 13.
        assertEquals(13, pages.items.size());
        // Content pages sit at 0 to 5, the banner at 6, and content again from 7.
        assertTrue(pages.isAdAt(6));
        assertTrue(((CustomBannerAd) pages.items.get(6).ad.ad).adView instanceof CustomMoPubView);
        assertFalse(pages.isAdAt(5));
        assertFalse(pages.isAdAt(7));
    }

    @Test
    @Config(application = App.class)
    public void licensedBuildHasOnlyContentPages() throws Exception {
        AdListController pages = galleryPages();

        // Without ads the page list matches the 12 items one to one.
        assertEquals(12, pages.items.size());
        for (int i = 0; i < 12; i++) assertFalse(pages.isAdAt(i));
    }
}
