/*
 * Checks that MasterActivity opens on the main gallery and that tapping the random gallery drawer
 * row routes to that section. The tap does not swap the fragment in place. It starts a new
 * MasterActivity, and the test builds that relaunch itself to see which section and fragment it
 * selects.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.drawer.DrawerDestination;
import app.drawer.DrawerRows;
import app.gallery.random.RandomGalleryFragment;
import app.paging.util.AuthHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A drawer row restarts the main screen on its section, and the section code selects the screen shown. */
@RunWith(RobolectricTestRunner.class)
public class DrawerRoutingTest {

    @Test
    public void drawerRowOpensItsSection() throws Exception {
        // Must run before the activity is built: it points the app at the test backend, installs
        // the manifest's providers and resets process singletons.
        Host.start();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Confirms the starting section differs from the target, so the final check shows an
        // actual change.
        assertEquals(DrawerDestination.MAIN_GALLERY, master.appDrawer.currentItem);

        // The row is found by its title string resource, not by position, so reordering the drawer
        // does not break the test.
        DrawerRows.tap(master, master.drawerLayout, DrawerRows.row(master.appDrawer, R.string.random_gallery_drawer_title));

        // Robolectric records started activities instead of launching them, so the restart intent
        // is taken here and built by hand below.
        Intent restart = shadowOf(master).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), restart.getComponent().getClassName());
        // Only the intent carries the chosen section over to this second instance.
        MasterActivity reopened = Robolectric.buildActivity(MasterActivity.class, restart).setup().get();
        assertEquals(DrawerDestination.RANDOM_GALLERY, reopened.appDrawer.currentItem);
        // The content container must hold the random gallery fragment, not the default gallery.
        assertTrue(reopened.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content)
                instanceof RandomGalleryFragment);
    }
}
