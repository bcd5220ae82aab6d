/*
 * Drives the launch from SplashActivity through to MasterActivity. It then compares the first
 * gallery page with the backend's newest visible item: the same id, title, uploader line and vote
 * count. Robolectric's main looper is paused, so the test advances it by hand. It also sleeps in
 * real time so background loading threads can finish.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import app.gallery.model.GalleryItem;
import app.gallery.pages.BaseGalleryFragment;
import app.ui.trollgame.TrollGameFragment;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch: the splash screen opens the main screen, which shows the latest memes of the backend. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainScreenWithLatestMemes() throws Exception {
        BackendServer server = Host.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper 2.1 s forward so the splash's delayed work runs and starts
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), next.getComponent().getClassName());

        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, next).setup().get();
        // The content container holds a gallery fragment, and the main screen's default section is
        // the TrollGameFragment kind.
        BaseGalleryFragment gallery = (BaseGalleryFragment) master.getSupportFragmentManager()
                .findFragmentById(R.id.basic_activity_container_content);
        assertTrue(gallery instanceof TrollGameFragment);
        // The votes are drawn once the page's image has loaded.
        for (int i = 0; i < 250 && gallery.viewHolder.totalVotesText.length() == 0; i++) {
            // The sleep gives background threads real time, and the idle runs the main-thread work
            // they post. This is at most 250 rounds of 20 ms, about 5 s, after which the
            // assertions below fail if the votes are still empty.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // This is the backend's own list of visible items for the language parameter "1", newest
        // first; its head is what the first page should show.
        JSONObject newest = Items.newestFirst(Items.visible(server, Map.of("language", "1"), item -> true)).get(0);
        GalleryItem shown = gallery.getCurrentItem();
        assertNotNull(shown);
        assertEquals(newest.getLong("id"), shown.getId());
        // The pager keeps several page views as children, so the page is found by its title rather
        // than by assuming an index.
        View page = pageShowing(gallery.viewHolder.pager, newest.getString("title"));
        assertNotNull(page);
        assertEquals("by " + newest.getString("uploader"),
                ((TextView) page.findViewById(R.id.page_basic_gallery_uploader)).getText().toString());
        // The vote count is shown as a bare number string, for example 42 as "42".
        assertEquals(String.valueOf(newest.getInt("votes")), gallery.viewHolder.totalVotesText.getText().toString());
    }

    /**
     * Scans the pager's children and returns the first whose gallery title text equals the given
     * title. Children without a title view are skipped, and it returns null when none matches.
     */
    private static View pageShowing(android.view.ViewGroup pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView label = pager.getChildAt(i).findViewById(R.id.page_basic_gallery_gallery_title);
            if (label != null && title.equals(label.getText().toString())) return pager.getChildAt(i);
        }
        return null;
    }
}
