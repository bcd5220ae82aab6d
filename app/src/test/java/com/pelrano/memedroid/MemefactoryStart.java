package com.pelrano.memedroid;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.views.widgets.ShadowImageView;
import com.zalvarex.memedroidpro.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.drawer.AppDrawerAdapter;
import app.loading.EditTextDialog;
import app.loading.ItemListenerHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How the user reaches and works the meme maker: MasterActivity's drawer row "Memefactory" on. */
final class MemefactoryStart {

    private MemefactoryStart() {
    }

    /** Opens MasterActivity, taps the drawer's Memefactory row and returns the intent it starts. */
    static Intent fromDrawer() throws Exception {
        Host.start();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        idle(Duration.ofMillis(500));
        master.appDrawer.drawerLayout.openDrawer(Gravity.START, false);
        idle(Duration.ofMillis(500));
        RecyclerView list = master.appDrawer.viewHolder.list;
        int row = master.appDrawer.menuAdapter.items.indexOf(AppDrawerAdapter.DrawerRow.SECTION_MEMEFACTORY);
        list.scrollToPosition(row);
        idle(Duration.ofMillis(500));
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tap starts the closing slide; the paused looper does not animate it, so it ends here.
        master.appDrawer.drawerLayout.closeDrawer(Gravity.START, false);
        idle(Duration.ofMillis(500));
        Intent started = shadowOf(master).getNextStartedActivity();
        assertEquals(MemefactoryActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The meme maker started by the intent, with its template grid loaded. */
    static MemefactoryActivity openWithGrid(Intent intent) throws Exception {
        Host.start();
        MemefactoryActivity activity = Robolectric.buildActivity(MemefactoryActivity.class, intent).setup().get();
        GridView grid = grid(activity);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return activity;
    }

    static GridView grid(MemefactoryActivity activity) {
        return activity.findViewById(R.id.template_selector_grid);
    }

    /** Taps the grid cell at the position and opens the editor it starts, its preview drawn. */
    static MemefactoryEditorActivity openEditor(MemefactoryActivity list, int position) throws Exception {
        grid(list).performItemClick(null, position, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(201, open.requestCode);
        shadowOf(list).getNextStartedActivity();
        MemefactoryEditorActivity editor = Robolectric.buildActivity(MemefactoryEditorActivity.class, open.intent).setup().get();
        ShadowImageView image = preview(editor);
        waitFor(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null && editorOf(editor).actionsEnabled);
        return editor;
    }

    static ItemListenerHost editorOf(MemefactoryEditorActivity editor) {
        return (ItemListenerHost) editor.findContentFragment();
    }

    static ShadowImageView preview(MemefactoryEditorActivity editor) {
        return editor.findViewById(R.id.template_editor_image_renderer);
    }

    /** What the preview shows, as the canvas recorded it (see TextOnBitmapCanvas). */
    static String shown(MemefactoryEditorActivity editor) {
        return shadowOf(((BitmapDrawable) preview(editor).getDrawable()).getBitmap()).getDescription();
    }

    /** Taps the preview at a point given as fractions of the drawn image and returns the dialog. */
    static EditTextDialog tap(MemefactoryEditorActivity editor, float x, float y) {
        ShadowImageView image = preview(editor);
        int hm = image.getHorizontalMargin(), vm = image.getVerticalMargin();
        float px = hm + x * (image.getWidth() - 2 * hm), py = vm + y * (image.getHeight() - 2 * vm);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        idle(Duration.ofMillis(200));
        return (EditTextDialog) editor.getSupportFragmentManager().findFragmentByTag("LoKJTr65FcB-Dg");
    }

    /** Types the text into the top text box through its dialog and waits for the redraw. */
    static void typeTopText(MemefactoryEditorActivity editor, String text) throws Exception {
        EditTextDialog dialog = tap(editor, 0.5f, 0.1f);
        dialog.views.input.setText(text);
        dialog.views.positiveButton.performClick();
        waitFor(() -> shown(editor).contains("text: " + text) && editorOf(editor).actionsEnabled);
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets background threads and the main looper run until the condition holds (see Settle.until). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("condition not met in time", app.main.Settle.until(condition));
    }
}
