/*
 * Seeds 40 month-old items into the stub backend so the latest list spans more than one page of
 * 40. It opens the master activity with an auth intent and checks that moving the pager to
 * position 31 loads the rest. Expected order is what the stub marks visible for language 1, newest
 * first, compared by id.
 */
package app.ui.trollgame;


import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.paging.util.AuthHolder;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static org.junit.Assert.assertEquals;

/** Latest memes come in pages of 40; swiping towards the end of a page loads the next one. */
@RunWith(RobolectricTestRunner.class)
public class LatestMemesPagingTest {

    @Test
    public void swipingNearTheEndLoadsTheNextPage() throws Exception {
        BackendServer server = Host.start();
        // Thirty days ago in epoch seconds; item i is stamped 60 i seconds older, so the seeded
        // items have a fixed order.
        long oldest = System.currentTimeMillis() / 1000 - 86400 * 30;
        for (int i = 0; i < 40; i++) {
            Items.add(server, 990001 + i, "Old meme " + i, "archivist", new String[]{"old"}, 10, 5, oldest - 60 * i, "en");
        }
        try {
            List<JSONObject> expected = Items.newestFirst(Items.visible(server, Map.of("language", "1"), item -> true));
            MasterActivity master = Robolectric.buildActivity(MasterActivity.class,
                    AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
            TrollGameFragment gallery = (TrollGameFragment) master.getSupportFragmentManager()
                    .findFragmentById(R.id.basic_activity_container_content);
            await(gallery, 40);
            assertEquals(40, gallery.adapter.items.size());

            // Position 31 of the first 40 is near enough the page's end to start the next load.
            gallery.viewHolder.pager.setCurrentItem(31, false);
            await(gallery, expected.size());
            assertEquals(expected.size(), gallery.adapter.items.size());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i).getLong("id"), gallery.adapter.items.get(i).getId());
            }
        } finally {
            // Removes the seeded ids even when an assertion fails.
            for (int i = 0; i < 40; i++) Items.remove(server, 990001 + i);
        }
    }

    private static void await(TrollGameFragment gallery, int count) throws InterruptedException {
        // Waits until the adapter holds at least count items; >= lets a larger load end the wait
        // too.
        app.main.Settle.until(() -> gallery.adapter.items.size() >= count);
    }
}
