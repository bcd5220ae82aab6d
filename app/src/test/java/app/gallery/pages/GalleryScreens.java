package app.gallery.pages;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;
import com.zalvarex.memedroidpro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.drawer.DrawerRows;
import app.gallery.model.GalleryItem;
import app.paging.util.AuthHolder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For the gallery tests: reaches a gallery screen from the app's start and waits on its pages. */
public final class GalleryScreens {

    private GalleryScreens() {
    }

    /** The main screen as the splash screen opens it. */
    public static MasterActivity start() {
        return Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** Taps the drawer rows with these labels in turn and opens the screen the last one starts. */
    public static MasterActivity viaDrawer(MasterActivity master, int... labels) {
        for (int label : labels) {
            DrawerRows.tap(master, master.drawerLayout, DrawerRows.row(master.appDrawer, label));
        }
        Intent next = shadowOf(master).getNextStartedActivity();
        return Robolectric.buildActivity(MasterActivity.class, next).setup().get();
    }

    /** The gallery the activity shows in its content frame. */
    public static BaseGalleryFragment gallery(FragmentActivity activity) {
        return (BaseGalleryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.basic_activity_container_content);
    }

    /** Runs the main looper until the condition holds (see {@link app.main.Settle#until}). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return app.main.Settle.until(condition);
    }

    /** Waits until the gallery holds at least count items (or 5 s passed). */
    public static void awaitItems(BaseGalleryFragment gallery, int count) throws InterruptedException {
        await(() -> gallery.adapter.items.size() >= count);
    }

    /** Waits until the current item's page has loaded its full image or video. */
    public static void awaitLoaded(BaseGalleryFragment gallery) throws InterruptedException {
        await(() -> gallery.getCurrentItem() != null && gallery.getCurrentItem().isFullyLoaded());
    }

    /** The ids of the gallery's items, in page order. */
    public static List<Long> ids(BaseGalleryFragment gallery) {
        List<Long> ids = new ArrayList<>();
        for (GalleryItem item : gallery.adapter.items) ids.add(item.getId());
        return ids;
    }

    /**
     * A finger swipes down from the middle of the shown page, through the window as a user's touch
     * comes in; the item page's options menu opens.
     */
    public static OptionsMenuController swipeDown(BaseGalleryFragment gallery) throws InterruptedException {
        ViewGroup pager = gallery.viewHolder.pager;
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, x, y + 40 * i, 0));
        }
        OptionsMenuController menu = gallery.viewHolder.optionsMenuController;
        assertTrue("a downward swipe opens the options menu", await(() -> menu.state == 1));
        return menu;
    }
}
