/*
 * Drives another user's profile screen in Robolectric against the backend server the tests talk
 * to. The test seeds accounts, a status, an item and a follow on that server, then opens
 * UserProfileActivity for the seeded user and checks the header labels against what the server
 * holds. The same activity then runs unfollow, chat, share and report, each checked through the
 * started intent, the server's records or the message shown. A second test opens a name no account
 * was made for and expects the not-found message with the content hidden. Each test calls
 * Host.start before any activity is built.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.SignInHelper;
import app.list.ReportProfileDialog;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Items;
import stubs.backend.Profiles;
import stubs.backend.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile: its header from get_user_profile, and the chat, share and report actions. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileScreenTest {

    /**
     * Builds the activity from the intent UserProfileActivity.createIntent makes for the name, and
     * drives it through setup so its views exist. The server must already be started and seeded,
     * since the screen's first load reads from it.
     */
    private UserProfileActivity open(String name) {
        return Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), name)).setup().get();
    }

    @Test
    public void profileShowsHeaderAndRunsChatShareAndReport() throws Exception {
        // All seeding happens before open, so the screen's first load already sees the status, the
        // item and the follow.
        BackendServer server = Host.start();
        String me = SignInHelper.newName("viewer"), other = SignInHelper.newName("star");
        SignInHelper.loginAs(server, me);
        Accounts.of(server).addUser(other, other + "@mail.example", "secret5");
        Profiles.of(server).setStatus(other, "hello there");
        // The header is expected to show 800 points, which matches the second of the two counts
        // passed here, not the 900.
        Items.add(server, 881001, "Top meme", other, new String[0], 900, 800, System.currentTimeMillis() / 1000, "en");
        // Because me follows other, the followers count starts at 1 and the follow button carries
        // the unfollow description.
        Social.of(server).follow(me, other);

        UserProfileActivity profile = open(other);
        // The header fills in after the server answers, so the test waits for the username before
        // reading the other labels.
        assertTrue(Settle.until(() -> other.equals(text(profile, R.id.user_profile_label_username))));
        assertEquals("hello there", text(profile, R.id.user_profile_label_status));
        assertEquals("800", text(profile, R.id.user_profile_label_points));
        // The rank among every uploader the stand-in holds (other tests of this JVM add some).
        assertTrue(Social.of(server).rankOf(other) > 0);
        // The expected rank is read from the server rather than fixed, and is shown with a leading
        // '#': for example, rank 3 reads "#3".
        assertEquals("#" + Social.of(server).rankOf(other), text(profile, R.id.user_profile_label_rank));
        assertEquals("1", text(profile, R.id.user_profile_label_followers_count));
        // The content description tells which action a press takes. While following, it holds the
        // unfollow string.
        assertEquals(profile.getString(R.string.unfollow),
                profile.findViewById(R.id.user_profile_button_follow_unfollow).getContentDescription().toString());

        // Unfollowing from the header reaches the server and lowers the count.
        Settle.press(profile.findViewById(R.id.user_profile_container_follow_unfollow));
        // The label dropping to 0 shows that the unfollow round trip has finished. Only then is
        // the server's follow relation checked.
        assertTrue(Settle.until(() -> "0".equals(text(profile, R.id.user_profile_label_followers_count))));
        assertFalse(Social.of(server).follows(me, other));

        // Clicking through the shadow invokes the activity's menu-item handling without showing a
        // menu.
        shadowOf(profile).clickMenuItem(R.id.menu_user_profile_chat);
        Intent chat = shadowOf(profile).getNextStartedActivity();
        SocialScreens.assertStarted(chat, ChatRoomActivity.class);
        // The chat intent carries the profile's username under this extra key.
        assertEquals(other, chat.getStringExtra("w6eHbAy4eQBCEYknAIwm"));

        // The shared link is the app's own deep link to this profile.
        shadowOf(profile).clickMenuItem(R.id.menu_user_profile_share);
        // Sharing starts a chooser, so the send intent that holds the link is the one wrapped in
        // its EXTRA_INTENT.
        Intent share = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.sharesite.example/user/profile/" + other, share.getStringExtra(Intent.EXTRA_TEXT));

        // Report, from the actions panel; a second report of the same profile is refused.
        for (int attempt = 0; attempt < 2; attempt++) {
            // The report entry sits in a panel opened from the more-actions item, so each attempt
            // reopens the panel first.
            shadowOf(profile).clickMenuItem(R.id.menu_user_profile_more_actions);
            profile.findViewById(R.id.optionsmenu_userprofile_report).performClick();
            // The dialog is looked up by its fragment tag. Each attempt ends by waiting for that
            // tag to be gone, so the second attempt gets a new dialog.
            assertTrue(Settle.until(() -> profile.getSupportFragmentManager().findFragmentByTag("Lo0I()j8JbSdgA4v_d2") != null));
            ReportProfileDialog report = (ReportProfileDialog) profile.getSupportFragmentManager().findFragmentByTag("Lo0I()j8JbSdgA4v_d2");
            report.views.commentsInput.setText("spam");
            report.views.sendButton.performClick();
            if (attempt == 0) {
                assertTrue(Settle.until(() -> ShadowToast.showedToast(profile.getString(R.string.report_sent))));
                // With no reason picked, the first entry of the reasons array is sent. The server
                // records a report as "reporter -> reported: reason / comment".
                String reason = profile.getResources().getStringArray(R.array.report_profile_reasons)[0];
                assertEquals(me + " -> " + other + ": " + reason + " / spam", last(server));
            } else {
                // On the repeat the dialog stays open with the already-reported message, so the
                // test dismisses it itself.
                String already = profile.getString(R.string.error_report_profile_already_reported);
                assertTrue(Settle.until(() -> already.equals(SignInHelper.shownMessage(profile))));
                report.dismiss();
            }
            Settle.until(() -> profile.getSupportFragmentManager().findFragmentByTag("Lo0I()j8JbSdgA4v_d2") == null);
        }
        // Counting only this viewer's reports keeps the check apart from reports other tests left
        // in the list. Exactly one means the refused attempt was not stored.
        long mine = Profiles.of(server).reports.stream().filter(r -> r.startsWith(me + " -> ")).count();
        assertEquals(1, mine);
    }

    @Test
    public void unknownUserShowsNotFound() throws Exception {
        Host.start();
        // A fresh name that no account was created for.
        UserProfileActivity profile = open(SignInHelper.newName("nobody"));
        String notFound = profile.getString(R.string.error_user_not_found);
        // The header fragment is found by its tag, and its feedback view's label holds the error
        // text.
        app.list.UserProfileFragment header = (app.list.UserProfileFragment)
                profile.getSupportFragmentManager().findFragmentByTag("Lok)k8j/hgXCVnD32");
        assertTrue(Settle.until(() -> notFound.equals(header.views.feedbackView.messageLabel.getText().toString())));
        // With the content container GONE, none of the header labels show for an unknown user.
        assertEquals(View.GONE, profile.findViewById(R.id.user_profile_container_content).getVisibility());
    }

    /**
     * Returns the newest report on the server. An empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static String last(BackendServer server) {
        java.util.List<String> reports = Profiles.of(server).reports;
        return reports.get(reports.size() - 1);
    }

    /**
     * Reads a label's text. A ClassCastException follows if the id is not a TextView.
     */
    private static String text(UserProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
