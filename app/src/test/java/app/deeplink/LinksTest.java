/*
 * Checks where incoming view links land. The app's own share URL for item 1003 opens the item
 * detail gallery from both link-handling activities. Site paths for a tag, a user profile and the
 * ranking open their screens, with the value from the path passed in an extra. A foreign host, a
 * non-numeric item id, an unknown path and the tag path ".../tag/x" all open home. A custom shadow
 * makes stacks started through TaskStackBuilder visible to Robolectric, and open picks the screen
 * started above home.
 */
package app.deeplink;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;

import com.pelrano.memedroid.ByTagGalleryActivity;
import com.pelrano.memedroid.DeepLinkActivity;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.ItemDetailGalleryActivity;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.RankingActivity;
import com.pelrano.memedroid.UserProfileActivity;
import com.pelrano.memedroid.ViewMemeLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import app.account.AccountService;
import app.share.url.ShareUrlBuilder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Links into the app: its own share links and the site's paths open their screens; others open home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LinksTest.StackStartsFromSource.class)
public class LinksTest {

    /** Robolectric records stacks started through Activity.startActivities, not TaskStackBuilder's way. */
    @Implements(TaskStackBuilder.class)
    public static class StackStartsFromSource {
        /**
         * The builder this shadow replaces; its source context and intents are read from it.
         */
        @RealObject
        private TaskStackBuilder real;

        @Implementation
        protected void startActivities(Bundle options) {
            // Reads the builder's private source context by reflection and starts the whole intent
            // array from it. The starts are then recorded on the shadow of that context and can be
            // drained with getNextStartedActivity.
            Context source = ReflectionHelpers.getField(real, "mSourceContext");
            source.startActivities(real.getIntents(), options);
        }
    }

    @Test
    public void theAppsOwnShareLinkOpensTheMeme() throws Exception {
        Host.start();
        // The link comes from the app's own builder for item 1003 in "es", so the test follows
        // whatever URL form that builder produces.
        String link = new ShareUrlBuilder(AccountService.Provider.getInstance(RuntimeEnvironment.getApplication()))
                .buildShareUrl(1003, "es");
        Intent opened = open(DeepLinkActivity.class, link);
        assertEquals(ItemDetailGalleryActivity.class.getName(), opened.getComponent().getClassName());
        // The item id extra; -1 is the default and would mean the extra is missing.
        assertEquals(1003, opened.getLongExtra("IkI_HgASd2LpO2x", -1));

        // The same link must work through the second link activity too.
        opened = open(ViewMemeLinkActivity.class, link);
        assertEquals(ItemDetailGalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1003, opened.getLongExtra("IkI_HgASd2LpO2x", -1));
    }

    @Test
    public void sitePathsOpenTheirScreens() throws Exception {
        Host.start();
        // A www host, a language subdomain (fr) and the bare domain are each accepted.
        Intent tag = open(DeepLinkActivity.class, "https://www.sharesite.example/memes/tag/cats");
        assertEquals(ByTagGalleryActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("cats", tag.getStringExtra("btga_Ki_f-PlgAd2TsaA_f4"));
        Intent profile = open(DeepLinkActivity.class, "https://fr.sharesite.example/user/profile/sleepycat");
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("sleepycat", profile.getStringExtra("OjXmDoPlGHtvHxDcFX"));
        assertEquals(RankingActivity.class.getName(),
                open(DeepLinkActivity.class, "https://sharesite.example/ranking").getComponent().getClassName());
    }

    @Test
    public void foreignHostsBadIdsAndUnknownPathsOpenHome() throws Exception {
        Host.start();
        // Each case must land on home. The link is passed as the assertion message, so a failure
        // names the case.
        for (String link : new String[]{"https://www.othersite.example/memes/detail/1003",
                "https://www.notsharesite.example/ranking", "https://www.sharesite.example/memes/detail/abc",
                "https://www.sharesite.example/memes/tag/x", "https://www.sharesite.example/about"}) {
            Intent opened = open(DeepLinkActivity.class, link);
            assertEquals(link, MasterActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    /** Opens the link in the activity and returns the screen it started above home (else home). */
    private static Intent open(Class<? extends Activity> activity, String link) {
        // setup runs the activity's lifecycle so it handles the link. Every intent it started is
        // then drained in order.
        Activity shown = Robolectric.buildActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent opened = null;
        for (Intent next; (next = shadowOf(shown).getNextStartedActivity()) != null; ) {
            // Keeps the first started intent and replaces it only while it is home. For example,
            // [home, detail] gives detail, [detail, home] gives detail and [home] gives home; with
            // nothing started the result is null.
            if (opened == null || MasterActivity.class.getName().equals(opened.getComponent().getClassName())) opened = next;
        }
        return opened;
    }
}
