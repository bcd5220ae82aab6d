/*
 * Stores three favourites through the sync manager of a freshly signed-in user, opens the
 * favourites screen from the drawer and checks its grid. Tapping the second cell opens a browse
 * gallery of the same three items, in grid order, at that item. Back on the grid, a long press
 * starts multi-select and a tap adds a cell. The checked cells are coloured, then deleted through
 * the action mode and a confirmation dialog. The last favourite is deleted the same way, leaving
 * the empty message. deleteChecked handles both places where the delete action can appear.
 */
package app.favorites.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.framework.App;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.account.SignInHelper;
import app.browse.BrowseFragment;
import app.gallery.pages.BaseGalleryFragment;
import app.main.Settle;
import favorites.sync.FavoritesSyncTest;
import stubs.backend.BackendServer;
import sync.queue.SyncManager;

import static android.os.Looper.getMainLooper;
import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer "Favourites": a grid of the stored favourites; a tap opens the item, a multi-select deletes after confirming. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesGridTest {

    @Test
    public void gridOpensAndDeletesFavourites() throws Exception {
        // freshSync is called before login; the await below waits for the first stored-id list,
        // which has a version above 0.
        BackendServer server = SignInHelper.freshStart();
        FavoritesSyncTest.freshSync();
        SignInHelper.loginAs(server, SignInHelper.newName("grid"));
        SyncManager sync = App.instance.appComponent.syncManager();
        assertTrue(await(() -> sync.getStoredIds().version > 0));
        // Asks the sync manager to fetch each of the three items; the await below holds until all
        // three are stored.
        sync.needsFetch(1002L);
        sync.needsFetch(1005L);
        sync.needsFetch(1007L);
        assertTrue(await(() -> sync.isStored(1002L) && sync.isStored(1005L) && sync.isStored(1007L)));

        MasterActivity favourites = viaDrawer(start(), R.string.favorites);
        FavoritesFragment fragment = (FavoritesFragment) favourites.getSupportFragmentManager()
                .findFragmentById(R.id.basic_activity_container_content);
        GridView grid = fragment.viewHolder.gridView;
        assertTrue(await(() -> grid.getAdapter().getCount() == 3));
        // The grid's id order, used to check the gallery's order and which ids are deleted.
        List<Long> shown = Arrays.asList(grid.getAdapter().getItemId(0), grid.getAdapter().getItemId(1), grid.getAdapter().getItemId(2));

        // Clicks position 1 with its id and no view.
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        // Not asserted: the gallery lookup and the item wait below fail on their own if browse is
        // not shown.
        await(() -> favourites.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content) instanceof BrowseFragment);
        BaseGalleryFragment browse = gallery(favourites);
        awaitItems(browse, 3);
        assertEquals(shown, ids(browse));
        // The gallery opens at the tapped item, shown.get(1).
        assertEquals((long) shown.get(1), browse.getCurrentItem().getId());
        // Returns to the favourites fragment, whose grid view is then made again.
        favourites.getSupportFragmentManager().popBackStackImmediate();

        // Back from the item, the grid's view is made again. A long press on a cell starts the
        // grid's action mode, a tap checks another; two of the three are deleted. (A cell takes
        // room once its thumbnail has loaded.)
        GridView grid2 = fragment.viewHolder.gridView;
        // Waits for three cells and a measured third one, so the touches land on a sized view.
        assertTrue(await(() -> grid2.getChildCount() == 3 && grid2.getChildAt(2).getHeight() > 0));
        // The second argument is the hold time in ms: 1000 for the long press, 0 for the tap.
        Settle.touch(grid2.getChildAt(0), 1000);
        Settle.touch(grid2.getChildAt(2), 0);
        // The checked cells are marked in the app's colour before Delete; the unchecked one is not.
        View checked = grid2.getChildAt(0), plain = grid2.getChildAt(1);
        assertTrue(checked instanceof Checkable && ((Checkable) checked).isChecked() && !((Checkable) plain).isChecked());
        assertEquals(favourites.getColor(R.color.app_main_color), ((ColorDrawable) checked.getBackground()).getColor());
        // An unchecked cell's background is a colour drawable with value 0, fully transparent.
        assertEquals(0, ((ColorDrawable) plain.getBackground()).getColor());
        deleteChecked(favourites);
        // The cells at positions 0 and 2 leave storage, keeping only the tapped item.
        assertTrue(await(() -> !sync.isStored(shown.get(0)) && !sync.isStored(shown.get(2))));
        assertTrue(await(() -> grid2.getChildCount() == 1));
        assertEquals((long) shown.get(1), grid2.getAdapter().getItemId(0));
        // Deleting ends the selection, so no cell stays checked.
        assertEquals(0, grid2.getCheckedItemCount());

        // Then the last one: the grid empties and shows its empty message.
        Settle.touch(grid2.getChildAt(0), 1000);
        deleteChecked(favourites);
        assertTrue(await(() -> !sync.isStored(shown.get(1)) && grid2.getChildCount() == 0));
        TextView message = fragment.viewHolder.feedbackView.findViewById(R.id.background_feedback_label_message);
        assertEquals(favourites.getString(R.string.favorites_empty_list_message), Settle.shown(message).getText().toString());
    }

    /** The action mode's "Remove from favorites" (on its bar, else in its overflow menu), then yes. */
    private static void deleteChecked(MasterActivity activity) throws Exception {
        // If the delete item is on the bar it is pressed directly. Otherwise the overflow button,
        // found by its content description, is pressed to open a popup.
        View bar = activity.findViewById(R.id.action_mode_bar);
        if (bar.findViewById(R.id.menu_delete) != null) {
            Settle.press(bar.findViewById(R.id.menu_delete));
        } else {
            Settle.press(Settle.labelled(bar, activity.getString(R.string.abc_action_menu_overflow_description)));
            shadowOf(getMainLooper()).idle();
            // The popup is its own window, so the newest window view is searched for the item
            // labelled remove_favorites.
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            Settle.touch(Settle.labelled(windows.get(windows.size() - 1), activity.getString(R.string.remove_favorites)), 0);
        }
        // Waits for the confirmation dialog under its tag, then checks its type.
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("favdc_0Nor3afNNayCH99NEwMY") != null));
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("favdc_0Nor3afNNayCH99NEwMY");
        assertTrue(dialog instanceof DeleteConfirmationDialog);
        // Runs pending work so the dialog's view is ready before its positive button is pressed.
        shadowOf(getMainLooper()).idle();
        Settle.press(dialog.getView().findViewById(R.id.dialog_positive_button));
    }
}
