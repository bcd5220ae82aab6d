/*
 * Checks that three paths to MasterActivity agree on which screen each section code means. The
 * first is section numbers passed to createRestartIntent. The second is deep links routed through
 * DeepLinkRouter. The third is the codes that MenuNavigator and the activity's own drawer
 * controller put into their restart intents. Each test starts from a fresh, logged-out main
 * screen, and sectionOf() consumes the restart intent that was just started.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinkRouter;
import app.deeplink.Navigator;
import app.deeplink.PathSegmentParser;
import app.drawer.DrawerDestination;
import app.drawer.MenuNavigator;
import app.account.SignInHelper;
import app.paging.util.AuthHolder;

import static app.drawer.DrawerDestination.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The section numbers senders pass to MasterActivity.createRestartIntent, the codes the drawers put
 * in their restart intents and the codes MasterActivity reads must name the same screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionCodeTest {

    @Test
    public void everySectionNumberOpensItsScreen() throws Exception {
        MasterActivity master = start();
        // 6 is the offline store, which needs a session; without one the main gallery stands in.
        DrawerDestination[] expected = {MAIN_GALLERY, TOP_DAY, TOP_WEEK, TOP_MONTH, TOP_EVER, MAIN_GALLERY,
                MODERATION, RANDOM_GALLERY, MY_SUBSCRIPTIONS, FAVORITES, CHAT};
        // Section numbers run from 1 to 11 and are matched against expected[section - 1]. Feeding
        // each restart intent to onNewIntent sets the drawer's current item.
        for (int section = 1; section <= expected.length; section++) {
            master.onNewIntent(MasterActivity.createRestartIntent(master, section));
            assertEquals("section " + section, expected[section - 1], master.appDrawer.currentItem);
        }
        String[] links = {"/memes/latest", "/memes/random", "/memes/top/month"};
        DrawerDestination[] linked = {MAIN_GALLERY, RANDOM_GALLERY, TOP_MONTH};
        for (int i = 0; i < links.length; i++) {
            // Routing the link starts a restart intent, which is then delivered back to the same
            // activity to switch its drawer.
            new DeepLinkRouter(new PathSegmentParser(), new Navigator(master)).route("https://www.sharesite.example" + links[i]);
            master.onNewIntent(shadowOf(master).getNextStartedActivity());
            assertEquals(links[i], linked[i], master.appDrawer.currentItem);
        }
    }

    @Test
    public void bothDrawersSendTheSameSectionCodes() throws Exception {
        MasterActivity master = start();
        // For each destination, the plain navigator's code is recorded first and the drawer
        // controller's second. Both must be equal, including for OFFLINE_STORE, even while logged
        // out.
        MenuNavigator plain = new MenuNavigator(master);
        for (DrawerDestination destination : new DrawerDestination[]{MAIN_GALLERY, TOP_DAY, TOP_WEEK, TOP_MONTH,
                TOP_EVER, RANDOM_GALLERY, MY_SUBSCRIPTIONS, FAVORITES, OFFLINE_STORE, CHAT}) {
            plain.openScreen(destination);
            int sent = sectionOf(master);
            master.drawerController.openScreen(destination);
            assertEquals(destination.name(), sent, sectionOf(master));
        }
    }

    /** The main screen of a fresh start, logged out. */
    private static MasterActivity start() throws Exception {
        // The server returned by freshStart is not needed; only the reset, logged-out state
        // matters.
        SignInHelper.freshStart();
        return Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** The section code of the restart intent the activity just started. */
    private static int sectionOf(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), intent.getComponent().getClassName());
        // Returns 0 when the extra is missing, which can never match a real section number from 1
        // to 11.
        return intent.getIntExtra("ImuJ/j8Kiohk,mMNhac", 0);
    }
}
