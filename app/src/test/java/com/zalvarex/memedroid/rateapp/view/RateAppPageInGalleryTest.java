/*
 * Drives the main gallery against the test backend to check when the rate-app prompt takes index
 * 25 among the gallery's pages. Each test starts the host, seeds 20 items tagged "rate", sets the
 * app's install age by editing its package info, opens the gallery and looks for the placeholder
 * page. The finally blocks remove the seeded items so later tests on the same backend don't see
 * them. The first test presses through the prompt to don't-ask-again. The second varies the
 * install age and the last-prompt time and checks whether the page appears.
 */
package com.zalvarex.memedroid.rateapp.view;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.framework.App;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.ads.controller.listener.AdListController;
import app.core.main.rating.domain.RatingStore;
import app.gallery.pages.BaseGalleryFragment;
import stubs.backend.BackendServer;
import stubs.backend.Items;
import app.main.Settle;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate-app prompt as a page of the gallery (after 25 pages), shown as the rating rules allow. */
@RunWith(RobolectricTestRunner.class)
public class RateAppPageInGalleryTest {

    /**
     * One day in milliseconds (86,400,000); every day count in these tests is multiplied by it,
     * e.g. 5 * DAY = 432,000,000.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @Test
    public void promptPageJoinsTheGalleryAndLeavesOnDontAskAgain() throws Exception {
        BackendServer server = Host.start();
        installedDaysAgo(10);
        addItems(server);
        try {
            BaseGalleryFragment gallery = openMainGallery();
            assertTrue(hasPromptPage(gallery));
            // Jumps without animation to index 25, the prompt's slot, so the page's views exist
            // and can be found; idling the main looper lets the pager finish its posted layout
            // work first.
            gallery.viewHolder.pager.setCurrentItem(25, false);
            shadowOf(Looper.getMainLooper()).idle();
            View enjoying = gallery.viewHolder.pager.findViewById(R.id.rateapp_button_enjoying);
            assertNotNull(enjoying);
            Settle.press(enjoying);
            // Pressing enjoying first moves the prompt to the step that holds this don't-ask-again
            // button; after it the placeholder must be gone from the adapter's page list.
            Settle.press(gallery.viewHolder.pager.findViewById(R.id.rateapp_button_rate_dont_ask_again));
            assertFalse(hasPromptPage(gallery));

            // Asked not to ask again: a gallery opened later has no prompt page.
            assertFalse(hasPromptPage(openMainGallery()));
        } finally {
            removeItems(server);
        }
    }

    @Test
    public void noPromptPageSoonAfterInstallOrSoonAfterTheLastPrompt() throws Exception {
        BackendServer server = Host.start();
        addItems(server);
        try {
            // Two days after install is too soon, so no prompt page appears even though nothing
            // else blocks it.
            installedDaysAgo(2);
            assertFalse(hasPromptPage(openMainGallery()));

            // With a 10-day-old install, a last prompt 2 days ago still keeps the page out, while
            // 5 days ago lets it in, so the wait after a prompt lies between those two.
            installedDaysAgo(10);
            RatingStore store = App.instance.appComponent.ratingStore();
            store.setLastPromptTime(System.currentTimeMillis() - 2 * DAY);
            assertFalse(hasPromptPage(openMainGallery()));
            store.setLastPromptTime(System.currentTimeMillis() - 5 * DAY);
            assertTrue(hasPromptPage(openMainGallery()));
        } finally {
            removeItems(server);
        }
    }

    /**
     * Asserting more than 26 pages ensures index 25 exists and has a page after it; with fewer,
     * hasPromptPage would give false for lack of pages rather than because of the rating rules.
     */
    private static BaseGalleryFragment openMainGallery() throws InterruptedException {
        BaseGalleryFragment gallery = gallery(start());
        awaitItems(gallery, 30);
        assertTrue(gallery.adapter.getCount() > 26);
        return gallery;
    }

    /**
     * Finds the first placeholder in the adapter's page list and gives true only if it sits at
     * index 25; a placeholder anywhere else, or none at all, gives false.
     */
    private static boolean hasPromptPage(BaseGalleryFragment gallery) {
        for (AdListController.Item page : gallery.adapter.pageState.items) {
            if (page.placeholder) return gallery.adapter.pageState.items.indexOf(page) == 25;
        }
        return false;
    }

    /**
     * Robolectric's package manager keeps a mutable PackageInfo for the app, so setting
     * firstInstallTime changes the install time the app reads; e.g. 10 gives now minus 864,000,000
     * ms.
     */
    private static void installedDaysAgo(int days) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.firstInstallTime = System.currentTimeMillis() - days * DAY;
    }

    /**
     * Seeds ids 870001 to 870020 (i = 19 gives 870020); timestamps are in seconds, each item 60 s
     * older than the one before it.
     */
    private static void addItems(BackendServer server) {
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 20; i++) {
            Items.add(server, 870001 + i, "Rated " + i, "rater", new String[]{"rate"}, 10, 5, now - 60 * i, "en");
        }
    }

    /**
     * Removes the same 20 ids that addItems seeded.
     */
    private static void removeItems(BackendServer server) {
        for (int i = 0; i < 20; i++) Items.remove(server, 870001 + i);
    }
}
