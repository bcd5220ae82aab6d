/*
 * Builds each older gallery screen from the intent that would open it. Each test waits for the
 * screen's BaseGalleryFragment to load, then compares the item ids it holds and the item it is
 * showing. The item detail is reached through DeepLinkActivity, and the favourites gallery through
 * a completed favourites sync and a tap in the lobby grid. The custom list is started directly,
 * once small and once with 300 items to check which hundred are passed on. The gallery,
 * awaitItems, ids, await and start helpers come from GalleryScreens, and the class-wide Config
 * applies the StackStartsFromSource shadow to every test.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.pelrano.memedroid.framework.App;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.SignInHelper;
import app.browse.BrowseFragment;
import app.deeplink.LinksTest;
import app.favorites.ui.FavoritesFragment;
import app.feed.data.ImagePost;
import app.feed.data.Item;
import app.gallery.pages.BaseGalleryFragment;
import favorites.sync.FavoritesSyncTest;
import stubs.backend.BackendServer;
import sync.queue.SyncManager;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older gallery screens: the item detail (meme links), the favourites lobby's gallery, the custom item list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LinksTest.StackStartsFromSource.class)
public class OlderGalleryScreensTest {

    @Test
    public void memeLinksOpenTheItemDetail() throws Exception {
        Host.start();
        // Two link forms, a detail path and a share path on a language subdomain, must both
        // resolve to item 1004. The link is the assertion message, so a failure names the form
        // that broke.
        for (String link : new String[]{"https://www.sharesite.example/memes/detail/1004/expectation",
                "https://es.sharesite.example/share-meme/1004/77"}) {
            Intent opened = open(DeepLinkActivity.class, link);
            assertEquals(link, ItemDetailGalleryActivity.class.getName(), opened.getComponent().getClassName());

            ItemDetailGalleryActivity detail = Robolectric.buildActivity(ItemDetailGalleryActivity.class, opened).setup().get();
            BaseGalleryFragment page = gallery(detail);
            // Waits for exactly one loaded item before reading the ids, so the list is not
            // compared while still empty.
            awaitItems(page, 1);
            assertEquals(Arrays.asList(1004L), ids(page));
            assertTrue(detail.backButtonEnabled);
        }
    }

    @Test
    public void lobbyTapOpensTheFavouritesGalleryAtTheTappedOne() throws Exception {
        // Resets the app and the favourites sync before signing in, so the favourites start empty
        // and only the two fetched below appear.
        BackendServer server = SignInHelper.freshStart();
        FavoritesSyncTest.freshSync();
        SignInHelper.loginAs(server, SignInHelper.newName("lobby"));
        SyncManager sync = App.instance.appComponent.syncManager();
        // The fetch requests wait until the sync manager's stored id list has a version above
        // zero.
        assertTrue(await(() -> sync.getStoredIds().version > 0));
        sync.needsFetch(1006L);
        sync.needsFetch(1009L);
        // Both ids must be stored before the lobby is built, so its grid is expected to settle at
        // exactly two cells.
        assertTrue(await(() -> sync.isStored(1006L) && sync.isStored(1009L)));

        FavoritesLobbyActivity lobby = Robolectric.buildActivity(FavoritesLobbyActivity.class).setup().get();
        FavoritesFragment grid = (FavoritesFragment) lobby.getSupportFragmentManager()
                .findFragmentById(R.id.basic_activity_container_content);
        GridView cells = grid.viewHolder.gridView;
        assertTrue(await(() -> cells.getAdapter().getCount() == 2));
        // The cell order is read from the adapter rather than assumed. The tap then uses position
        // 1 with that cell's own id.
        List<Long> shown = Arrays.asList(cells.getAdapter().getItemId(0), cells.getAdapter().getItemId(1));
        cells.performItemClick(null, 1, shown.get(1));

        Intent next = shadowOf(lobby).getNextStartedActivity();
        assertEquals(FavoritesGalleryActivity.class.getName(), next.getComponent().getClassName());
        FavoritesGalleryActivity favourites = Robolectric.buildActivity(FavoritesGalleryActivity.class, next).setup().get();
        BaseGalleryFragment page = gallery(favourites);
        awaitItems(page, 2);
        // The result of this wait is not asserted. The assertion on the current item two lines
        // below is what fails if the gallery never reaches the tapped item.
        await(() -> page.getCurrentItem() != null && page.getCurrentItem().getId() == shown.get(1));
        assertEquals(shown, ids(page));
        assertEquals((long) shown.get(1), page.getCurrentItem().getId());
    }

    @Test
    public void customItemListOpensAtItsPositionWithinAWindowOfAHundred() throws Exception {
        Host.start();
        MasterActivity master = start();
        // Opens three items at index 1, so the gallery should land on 1007 while still holding all
        // three.
        CustomItemGalleryActivity.startGallery(master, Arrays.asList(item(1003), item(1007), item(1010)), 1, "Picked");
        CustomItemGalleryActivity screen = Robolectric.buildActivity(CustomItemGalleryActivity.class,
                shadowOf(master).getNextStartedActivity()).setup().get();
        assertEquals("Picked", screen.getTitle().toString());
        BaseGalleryFragment page = gallery(screen);
        awaitItems(page, 3);
        await(() -> page.getCurrentItem() != null && page.getCurrentItem().getId() == 1007L);
        assertEquals(Arrays.asList(1003L, 1007L, 1010L), ids(page));
        assertEquals(1007L, page.getCurrentItem().getId());

        // 300 items opened at the 121st: the hundred from the 71st travel, opened at the same item.
        List<Item> many = new ArrayList<>();
        // Each id equals its index plus one. Opening at index 120 (id 121) is expected to pass
        // indexes 70 to 169, which are ids 71 to 170. That puts fifty items before the opened one
        // and forty-nine after it.
        for (int i = 1; i <= 300; i++) many.add(item(i));
        // A null title is accepted here; only the window of ids and the opening id are checked.
        CustomItemGalleryActivity.startGallery(master, many, 120, null);
        BrowseFragment window = (BrowseFragment) gallery(Robolectric.buildActivity(CustomItemGalleryActivity.class,
                shadowOf(master).getNextStartedActivity()).setup().get());
        assertEquals(100, window.ids.size());
        assertEquals(71L, (long) window.ids.get(0));
        assertEquals(170L, (long) window.ids.get(99));
        assertEquals(121L, window.initialId);
    }

    /**
     * Builds a bare ImagePost with only an id and a title, which is all the gallery checks above
     * need.
     */
    private static Item item(long id) {
        ImagePost post = new ImagePost();
        post.id = id;
        post.title = "Item " + id;
        return post;
    }

    /** Opens the link in the activity and returns the screen it started above home (else home). */
    private static Intent open(Class<? extends Activity> activity, String link) {
        // Builds the activity with a VIEW intent for the link, then drains every intent it
        // started.
        Activity shown = Robolectric.buildActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent opened = null;
        for (Intent next; (next = shadowOf(shown).getNextStartedActivity()) != null; ) {
            // Keeps the first started intent, replacing it only while the kept one is
            // MasterActivity. For the order [MasterActivity, detail] the detail wins, and for
            // [detail, MasterActivity] the detail is kept. If only MasterActivity started, it is
            // returned, and if nothing started, the result is null.
            if (opened == null || MasterActivity.class.getName().equals(opened.getComponent().getClassName())) opened = next;
        }
        return opened;
    }
}
