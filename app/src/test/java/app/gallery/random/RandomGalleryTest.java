/*
 * Checks the "Random" drawer gallery. The stub server gets 15 items so that the visible items
 * exceed one page. The test opens the gallery from the drawer, expects exactly one page at first,
 * then moves near the end of that page and expects every visible item exactly once.
 */
package app.gallery.random;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.gallery.pages.BaseGalleryFragment;
import stubs.backend.BackendServer;
import stubs.backend.Gallery;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drawer "Random": the items in the server's shuffled order, page after page until max_pages. */
@RunWith(RobolectricTestRunner.class)
public class RandomGalleryTest {

    @Test
    public void randomPagesBringEveryItemOnce() throws Exception {
        BackendServer server = Host.start();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 15; i++) Items.add(server, 870001 + i, "Shuffled " + i, "dice", new String[]{"random"}, 10, 5, now - 60 * i, "en");
        try {
            // Every visible item for language "1". The test needs more than one page of them.
            List<JSONObject> all = Items.visible(server, Map.of("language", "1"), item -> true);
            assertTrue(all.size() > Gallery.PAGE_SIZE);

            MasterActivity random = viaDrawer(start(), R.string.random_gallery_drawer_title);
            BaseGalleryFragment gallery = gallery(random);
            assertTrue(gallery instanceof RandomGalleryFragment);
            awaitItems(gallery, Gallery.PAGE_SIZE);
            // Until the pager nears the end, only the first page is held.
            assertEquals(Gallery.PAGE_SIZE, gallery.adapter.items.size());

            // Five pages before the end of the first page, where the next page is expected to be
            // requested.
            gallery.viewHolder.pager.setCurrentItem(Gallery.PAGE_SIZE - 5, false);
            awaitItems(gallery, all.size());
            Set<Long> expected = new HashSet<>();
            for (JSONObject item : all) expected.add(item.getLong("id"));
            assertEquals(all.size(), gallery.adapter.items.size());
            // Compared as sets because the order is shuffled. Together with the equal sizes, this
            // rules out repeats.
            assertEquals(expected, new HashSet<>(ids(gallery)));
        } finally {
            for (int i = 0; i < 15; i++) Items.remove(server, 870001 + i);
        }
    }
}
