/*
 * Follows a signed-in user to another user's profile. The test presses that user's avatar, opens
 * it full size and files a report from the full-size screen's menu. It then checks that the
 * backend recorded the report. Each asynchronous step is awaited with Settle.until, which returns
 * whether its condition came true, and every wait is asserted so a stall fails the test.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.account.SignInHelper;
import app.list.FullSizeAvatarFragment;
import app.list.ReportProfileDialog;
import app.list.UserProfileFragment;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tap on a profile's avatar shows it full size; its menu reports the profile. */
@RunWith(RobolectricTestRunner.class)
public class FullSizeAvatarTest {

    @Test
    public void avatarOpensFullSizeAndReportsProfile() throws Exception {
        // Host keeps one server for the whole JVM, so accounts and reports added here stay visible
        // to later tests.
        BackendServer server = Host.start();
        String me = SignInHelper.newName("looker"), other = SignInHelper.newName("pic");
        SignInHelper.loginAs(server, me);
        Accounts.of(server).addUser(other, other + "@mail.example", "secret5");
        // Gives the other user an avatar image, so the full-size screen has something to load and
        // draw.
        Profiles.of(server).setAvatar(other, BackendServer.placeholderPng(7));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), other)).setup().get();
        // The header fragment is looked up by its fragment tag exactly as the activity registers
        // it.
        UserProfileFragment header = (UserProfileFragment) profile.getSupportFragmentManager().findFragmentByTag("Lok)k8j/hgXCVnD32");
        // The profile arrives from the backend asynchronously, and the avatar is only pressed once
        // it has loaded.
        assertTrue(Settle.until(() -> header.userProfile != null));
        Settle.press(header.views.avatarImage);
        // The press only records a start request, and the assertion checks it targets
        // FullSizeAvatarActivity.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        SocialScreens.assertStarted(intent, FullSizeAvatarActivity.class);

        // The full-size screen is built from the recorded intent, and its first fragment is the
        // one that shows the avatar.
        FullSizeAvatarActivity full = Robolectric.buildActivity(FullSizeAvatarActivity.class, intent).setup().get();
        FullSizeAvatarFragment shown = (FullSizeAvatarFragment) full.getSupportFragmentManager().getFragments().get(0);
        ImageView image = full.findViewById(R.id.full_size_avatar_image_avatar);
        assertTrue(Settle.until(() -> image.getDrawable() != null));
        // A hidden reload button together with a non-null drawable means the image load succeeded
        // rather than failed.
        assertEquals(View.GONE, full.findViewById(R.id.full_size_avatar_button_reload).getVisibility());

        // The menu item is fed straight to the fragment with a RoboMenuItem, with no real options
        // menu inflated.
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.menu_full_size_avatar_report));
        // The report dialog is added asynchronously, so the test waits for its tag before fetching
        // it.
        assertTrue(Settle.until(() -> full.getSupportFragmentManager().findFragmentByTag("Lo0I()RbhIkuyhf2A4v_d2") != null));
        ReportProfileDialog report = (ReportProfileDialog) full.getSupportFragmentManager().findFragmentByTag("Lo0I()RbhIkuyhf2A4v_d2");
        report.views.sendButton.performClick();
        assertTrue(Settle.until(() -> ShadowToast.showedToast(full.getString(R.string.report_sent))));
        // The backend stores each report as a string beginning "reporter -> reported:". A prefix
        // match checks who reported whom without depending on the rest of the text.
        assertTrue(Profiles.of(server).reports.stream().anyMatch(r -> r.startsWith(me + " -> " + other + ":")));
    }
}
