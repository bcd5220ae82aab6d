/*
 * Test helpers for the app drawer. tap opens the drawer without animation, clicks a view, then
 * draws the window frame by frame until the drawer is no longer visible. row returns the drawer
 * list child whose label equals a string resource and fails the test when none matches. Only
 * children currently laid out in the recycler are searched.
 */
package app.drawer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.views.widgets.AppDrawerView;
import com.zalvarex.memedroidpro.R;

/** Finds a drawer row by its label, as a user does. */
public final class DrawerRows {

    /**
     * Static helpers only; no instances.
     */
    private DrawerRows() {
    }

    /** Taps a view of the open drawer and draws frames until the drawer has slid shut. */
    public static void tap(android.app.Activity activity, androidx.drawerlayout.widget.DrawerLayout drawer, View view) {
        // Opened without animation so the view is on screen at once; idle then runs the pending
        // work.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
        View root = activity.getWindow().getDecorView();
        // The bitmap is at least 1x1 because the decor view may have zero size. Drawing into it
        // each frame drives the drawer's slide.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                        android.graphics.Bitmap.Config.ARGB_8888));
        // At most 100 frames of 16 ms, 1.6 s of looper time, stopping early once the drawer is
        // hidden.
        for (int i = 0; i < 100 && drawer.isDrawerVisible(androidx.core.view.GravityCompat.START); i++) {
            root.draw(canvas);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        // Runs whatever is still posted after the loop ends.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static View row(AppDrawerView drawer, int label) {
        RecyclerView list = drawer.findViewById(R.id.app_drawer_list_recycler);
        String text = drawer.getContext().getString(label);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.row_app_drawer_label_item);
            // Compares the text by content, so a styled label still matches.
            if (name != null && text.contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no drawer row " + text);
    }
}
