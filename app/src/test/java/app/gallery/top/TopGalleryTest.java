/*
 * Checks the "Top" gallery for a chosen period. Items added through add are tracked and removed
 * after each test. The first test checks that a week only includes items from the last week, along
 * with the "#1" title and that the date label matches the item's own timestamp. The second checks
 * that 45 items from the last day come in pages of 40, ordered by votes and then by id, both
 * descending, without repeats.
 */
package app.gallery.top;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.gallery.pages.BaseGalleryFragment;
import app.ui.listing.RelativeTimeFormatter;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drawer "Top" → one period: the items of that period, most voted first, in pages of 40. */
@RunWith(RobolectricTestRunner.class)
public class TopGalleryTest {
    /**
     * Set by each test before add is called.
     */
    private BackendServer server;
    private final List<Long> added = new ArrayList<>();

    /**
     * Runs after every test, even a failed one, so the added items do not stay on the server.
     */
    @After
    public void removeItems() {
        for (long id : added) Items.remove(server, id);
    }

    /**
     * Positive votes are half the total, and the timestamp is ageSeconds before now.
     */
    private void add(long id, int votes, long ageSeconds) {
        Items.add(server, id, "Top candidate " + id, "ranker", new String[]{"top"}, votes, votes / 2,
                System.currentTimeMillis() / 1000 - ageSeconds, "en");
        added.add(id);
    }

    @Test
    public void topOfTheWeekRanksTheWeeksItemsByVotes() throws Exception {
        server = Host.start();
        add(880001, 5000, 2 * 86400 + 600);   // two days old: in the week, not in the day
        add(880002, 9000, 9 * 86400);         // nine days old: outside the week

        MasterActivity top = viaDrawer(start(), R.string.top_memes, R.string.top_week);
        BaseGalleryFragment gallery = gallery(top);
        assertTrue(gallery instanceof TopFragment);
        awaitItems(gallery, 1);
        // Waits for the title to show the rank, which is set after the items arrive.
        await(() -> top.getTitle().toString().startsWith("#1"));

        assertEquals(880001L, gallery.getCurrentItem().getId());
        assertFalse(ids(gallery).contains(880002L));
        assertEquals("#1 Top of the week", top.getTitle().toString());
        // The date shown is the item's own (two days ago), not a time scaled twice.
        String shown = gallery.viewHolder.optionsMenuController.viewHolder.labelDate.getText().toString();
        // The stored timestamp is in seconds, so it is multiplied by 1000 to give the milliseconds
        // the formatter takes.
        assertEquals(new RelativeTimeFormatter(RuntimeEnvironment.getApplication())
                .formatTimeAgo(server.items.get(880001L).getLong("timestamp") * 1000), shown);
    }

    @Test
    public void swipingNearTheEndLoadsTheNextFortyWithoutRepeats() throws Exception {
        server = Host.start();
        // Votes 3000 to 3044 with ages of about an hour, so all of them fall in the day and the
        // newest added ranks first.
        for (int i = 0; i < 45; i++) add(881000 + i, 3000 + i, 3600 + i);
        // The expected order is every visible item from the last 86400 s, by votes descending and
        // then by id descending.
        List<JSONObject> all = Items.visible(server, Map.of("language", "1"),
                item -> item.optLong("timestamp") >= System.currentTimeMillis() / 1000 - 86400);
        all.sort(Comparator.comparingInt((JSONObject item) -> item.optInt("votes")).reversed()
                .thenComparing(Comparator.comparingLong((JSONObject item) -> item.optLong("id")).reversed()));

        MasterActivity top = viaDrawer(start(), R.string.top_memes, R.string.top_day);
        BaseGalleryFragment gallery = gallery(top);
        awaitItems(gallery, 40);
        // The first page is exactly 40 items.
        assertEquals(40, gallery.adapter.items.size());

        // Page 35 is near the end of the first 40, where the next page is expected to load.
        gallery.viewHolder.pager.setCurrentItem(35, false);
        awaitItems(gallery, all.size());
        List<Long> expected = new ArrayList<>();
        for (JSONObject item : all) expected.add(item.getLong("id"));
        assertEquals(expected, ids(gallery));
    }
}
