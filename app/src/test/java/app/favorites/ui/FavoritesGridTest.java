package app.favorites.ui;

import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.framework.App;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import app.account.SignInHelper;
import app.browse.BrowseFragment;
import app.gallery.pages.BaseGalleryFragment;
import favorites.sync.FavoritesSyncTest;
import stubs.backend.BackendServer;
import sync.queue.SyncManager;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drawer "Favourites": a grid of the stored favourites; a tap opens the item, a multi-select deletes after confirming. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesGridTest {

    @Test
    public void gridOpensAndDeletesFavourites() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        FavoritesSyncTest.freshSync();
        SignInHelper.loginAs(server, SignInHelper.newName("grid"));
        SyncManager sync = App.instance.appComponent.syncManager();
        assertTrue(await(() -> sync.getStoredIds().version > 0));
        sync.needsFetch(1002L);
        sync.needsFetch(1005L);
        assertTrue(await(() -> sync.isStored(1002L) && sync.isStored(1005L)));

        MasterActivity favourites = viaDrawer(start(), R.string.favorites);
        FavoritesFragment fragment = (FavoritesFragment) favourites.getSupportFragmentManager()
                .findFragmentById(R.id.basic_activity_container_content);
        GridView grid = fragment.viewHolder.gridView;
        assertTrue(await(() -> grid.getAdapter().getCount() == 2));
        java.util.List<Long> shown = Arrays.asList(grid.getAdapter().getItemId(0), grid.getAdapter().getItemId(1));
        assertEquals(new java.util.HashSet<>(Arrays.asList(1002L, 1005L)), new java.util.HashSet<>(shown));

        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        await(() -> favourites.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content) instanceof BrowseFragment);
        BaseGalleryFragment browse = gallery(favourites);
        awaitItems(browse, 2);
        assertEquals(shown, ids(browse));
        assertEquals((long) shown.get(1), browse.getCurrentItem().getId());
        favourites.getSupportFragmentManager().popBackStackImmediate();

        long deleted = shown.get(0), kept = shown.get(1);
        // Back from the item, the grid's view is made again.
        GridView grid2 = fragment.viewHolder.gridView;
        assertTrue(await(() -> grid2.getAdapter().getCount() == 2));
        grid2.setItemChecked(0, true);
        fragment.viewHolder.multiChoiceListener.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
        await(() -> favourites.getSupportFragmentManager().findFragmentByTag("favdc_0Nor3afNNayCH99NEwMY") != null);
        Fragment dialog = favourites.getSupportFragmentManager().findFragmentByTag("favdc_0Nor3afNNayCH99NEwMY");
        assertTrue(dialog instanceof DeleteConfirmationDialog);
        dialog.getView().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(await(() -> !sync.isStored(deleted)));
        assertTrue(sync.isStored(kept));
        assertTrue(await(() -> grid2.getAdapter().getCount() == 1));
        assertEquals(kept, grid2.getAdapter().getItemId(0));
    }
}
