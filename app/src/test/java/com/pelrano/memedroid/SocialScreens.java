/*
 * Shared steps for the drawer-opened screen tests. fromDrawer() builds a new MasterActivity, opens
 * its drawer, lets the caller tap something, closes the drawer and returns the intent that was
 * started. Row lookups lay a list out at a fixed 480 × 1600 size so RecyclerView binds its rows.
 * idle() and waitFor() let real background threads and the main looper advance together. Static
 * methods only; the private constructor blocks instances.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;

import org.robolectric.Robolectric;

import app.main.Settle;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the social screens' tests share: the drawer, waiting on the app's threads, list rows. */
public final class SocialScreens {

    private SocialScreens() {
    }

    /** Opens MasterActivity's drawer, taps what tap() taps in it, lets the drawer close. */
    public static Intent fromDrawer(java.util.function.Consumer<Activity> tap) throws Exception {
        // Each call builds its own MasterActivity, so screens opened in different calls share no
        // activity.
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DrawerLayout drawer = master.findViewById(R.id.basic_activity_drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // RecyclerView creates its row views only during layout, so the drawer is measured and
        // laid out before the tap looks for its rows.
        layout(master.getWindow().getDecorView());
        tap.accept(master);
        // The drawer runs the chosen destination once it has closed.
        drawer.closeDrawer(Gravity.START, false);
        // Gives the drawer's close handling 200 ms, in ten 20 ms steps, to start the chosen
        // screen.
        idle(200);
        Intent next = shadowOf(master).getNextStartedActivity();
        // Fails the test when the tap started nothing.
        assertNotNull(next);
        return next;
    }

    /** Taps the drawer row whose label is the given string. */
    public static void tapDrawerRow(Activity master, int label) {
        RecyclerView rows = master.findViewById(R.id.app_drawer_list_recycler);
        String text = master.getString(label);
        // Only rows that are currently attached are searched. A label placed beyond the 1600-pixel
        // height would not be found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Settle.labelled(rows.getChildAt(i), text) != null) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * scrollToPosition takes effect on the next layout, hence the second layout.
     * findViewHolderForAdapterPosition returns null for a row that is not bound, which the
     * assertion turns into a named failure.
     */
    public static View row(RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    public static void idle(long millis) throws InterruptedException {
        // Each 20 ms step sleeps in real time, so other threads can progress, then advances the
        // looper clock by the same amount. A value not divisible by 20 rounds up: 30 runs two
        // steps.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the app's threads and the main looper run until the condition holds (see Settle.until). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test when Settle.until reports that the condition never held.
        assertTrue(app.main.Settle.until(condition));
    }

    public static void assertStarted(Intent intent, Class<?> activity) {
        assertNotNull(intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }
}
