/*
 * Drives My account in Robolectric against the stub backend. Each test starts the host, logs in a
 * freshly named user, builds MyAccountActivity, then uses Settle to wait until the server's record
 * and the screen agree. The fields server, me and account are set by openMyAccount, or inline in
 * attachedImageBecomesAvatar, and are read by the helpers await, profileFragment and text. Those
 * helpers therefore work only after one of these has run. Dialogs are found by their fragment
 * tags, and the picker's answer is fed back through the activity shadow.
 */
package app.list;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MyAccountActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.account.SignInHelper;
import app.dialog2.ContextMenuDialog;
import app.main.Settle;
import app.send.ui.UploadScreen;
import app.ui.dialog.rules.AvatarRulesDialog;
import stubs.backend.BackendServer;
import stubs.backend.Profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In My account the user sets a status (update_user_status) and picks, then removes, an avatar
 * (multipart update_user_avatar); the profile and the drawer's account header show each change.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarAndStatusTest {

    /**
     * Set at the start of each test before any helper reads them; JUnit makes a new instance per
     * test method, so nothing carries over between tests.
     */
    private BackendServer server;
    private String me;
    private MyAccountActivity account;

    /**
     * Builds the screen through setup, so it is created, started and resumed. It then waits until
     * the username label shows the new name, so later steps tap and read a screen that already
     * holds this user's server data.
     */
    private void openMyAccount() throws Exception {
        server = Host.start();
        me = SignInHelper.newName("face");
        SignInHelper.loginAs(server, me);
        account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertTrue(Settle.until(() -> me.equals(text(R.id.my_profile_label_username))));
    }

    @Test
    public void newStatusReachesServerProfileAndDrawer() throws Exception {
        openMyAccount();
        // Before any status is set, the label shows the prompt string, not an empty text.
        assertEquals(account.getString(R.string.edit_your_status), text(R.id.my_profile_label_status));
        account.findViewById(R.id.my_profile_label_status).performClick();
        StatusChangeDialog dialog = (StatusChangeDialog) await("O_087XvbDgju7xVb");
        // The typed text has leading and trailing spaces, while the server and both labels are
        // expected to hold the trimmed words, so trimming must happen between input and server.
        dialog.views2.statusInput.setText("  out of coffee ");
        dialog.views.positiveButton.performClick();

        // The server is checked first; then both labels are checked in one condition, so the
        // profile and the drawer header must show the new status on the same pass.
        assertTrue(Settle.until(() -> "out of coffee".equals(Profiles.of(server).statusOf(me))));
        assertTrue(Settle.until(() -> "out of coffee".equals(text(R.id.my_profile_label_status))
                && "out of coffee".equals(text(R.id.app_drawer_label_status))));
        // The status dialog must be gone once the update has gone through.
        assertNull(account.getSupportFragmentManager().findFragmentByTag("O_087XvbDgju7xVb"));
    }

    @Test
    public void pickedAvatarIsUploadedThenRemoved() throws Exception {
        openMyAccount();
        // No avatar yet: the tap goes to the avatar rules, then to the picker.
        account.findViewById(R.id.my_profile_image_avatar).performClick();
        ((AvatarRulesDialog) await("SiXAPFTe5Fw9WKTlFi42")).views.positiveButton.performClick();
        // The rules dialog's positive button starts an activity for result; the shadow records it
        // so the test can answer as the picker would.
        ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
        assertNotNull(picker);
        // A 300x200 PNG is 1.5:1, inside the 4:1 limit that pickedStripImageIsRefused crosses.
        Intent picked = new Intent().setData(UploadScreen.contentUri(UploadScreen.png("me.png", 300, 200)));
        // Returning RESULT_OK with the picked URI to that same intent is what starts the upload.
        shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        assertTrue(Settle.until(() -> Profiles.of(server).avatarOf(me) != null));
        MyProfileFragment profile = profileFragment();
        // The fragment reloads its profile after the upload, and its avatarUrl must equal the URL
        // the server now reports.
        assertTrue(Settle.until(() -> profile.profile != null && Profiles.of(server).avatarUrlOf(me).equals(profile.profile.avatarUrl)));

        // With an avatar, the tap offers edit or delete; delete removes it.
        account.findViewById(R.id.my_profile_image_avatar).performClick();
        // With an avatar set, the same tap opens a context menu dialog instead of the rules.
        ContextMenuDialog menu = (ContextMenuDialog) await("sdaKIGmImj/(jgjh;:D");
        // The choice goes straight to the activity together with the menu's own item array taken
        // from its arguments; index 1 is the delete entry, as the server check below confirms.
        account.onContextItemSelected(menu, menu.getArguments().getStringArray("LoJ8j7H7JK)kJHtygx"), 1);
        assertTrue(Settle.until(() -> Profiles.of(server).avatarOf(me) == null));
        // profile is the same fragment object captured before, so its reload must clear avatarUrl
        // to null.
        assertTrue(Settle.until(() -> profile.profile.avatarUrl == null));
    }

    /** "Set picture as" hands an image to My account, which uploads it as the avatar at once. */
    @Test
    public void attachedImageBecomesAvatar() throws Exception {
        server = Host.start();
        me = SignInHelper.newName("attach");
        SignInHelper.loginAs(server, me);
        // ACTION_ATTACH_DATA with the image URI as data, as another app's "set picture as" would
        // send it.
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA, UploadScreen.contentUri(UploadScreen.png("set.png", 120, 90)));
        // No taps follow: the upload has to start from the launch intent during setup.
        account = Robolectric.buildActivity(MyAccountActivity.class, attach).setup().get();
        assertTrue(Settle.until(() -> Profiles.of(server).avatarOf(me) != null));
    }

    /** A picked image longer than 4:1 is refused before anything is sent. */
    @Test
    public void pickedStripImageIsRefused() throws Exception {
        openMyAccount();
        MyProfileFragment profile = profileFragment();
        // Calls the fragment's image callback directly, skipping the picker; 1000x100 is 10:1,
        // past the 4:1 limit.
        profile.onImageReady(profile.profileViews.imagePicker, new Intent(),
                UploadScreen.contentUri(UploadScreen.png("strip.png", 1000, 100)));
        String refused = account.getString(R.string.upload_image_size_exceeded);
        // Waits for the refusal message; the server check below then shows that no avatar was
        // uploaded.
        assertTrue(Settle.until(() -> refused.equals(SignInHelper.shownMessage(account))));
        assertNull(Profiles.of(server).avatarOf(me));
    }

    /**
     * Waits within Settle's limits for the tagged fragment and fails the test if it never appears.
     */
    private Fragment await(String tag) throws InterruptedException {
        assertTrue(Settle.until(() -> account.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return account.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Takes the first MyProfileFragment among the activity's top-level fragments; throwing
     * AssertionError makes a missing one fail the test like an assertion.
     */
    private MyProfileFragment profileFragment() {
        for (Fragment fragment : account.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyProfileFragment) return (MyProfileFragment) fragment;
        }
        throw new AssertionError("no profile");
    }

    /**
     * Reads a label's current text; the id must name a TextView, or the cast fails.
     */
    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }
}
