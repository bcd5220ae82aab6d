/*
 * Covers what the upload screen refuses: a form with no image and no title, a blank title, an
 * image the server finds too small, and the server's daily limit. Each test submits through
 * UploadScreen. It then checks the message or shake animations shown, and that the backend stored
 * no upload for the user.
 */
package app.send.ui;

import com.pelrano.memedroid.UploadActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.SignInHelper;
import stubs.backend.BackendServer;
import stubs.backend.Uploads;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** What the upload screen refuses to send, and how a refusal of the server is shown. */
@RunWith(RobolectricTestRunner.class)
public class UploadRejectionsTest {

    @Test
    public void missingImageOrTitleIsNotSent() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("hasty");
        UploadActivity activity = UploadScreen.openFromDrawer(server, user);
        UploadFragment form = UploadScreen.form(activity);

        UploadScreen.submit(activity);
        // With nothing filled in, both errors come in one toast, image first, joined by a newline.
        assertEquals(activity.getString(R.string.uploads_error_image_needed) + "\n"
                + activity.getString(R.string.uploads_error_title_needed), ShadowToast.getTextOfLatestToast());
        // The same shake animation instance is set on every field that failed, so assertSame shows
        // which fields were flagged.
        assertSame(form.binding.shakeAnimation, form.binding.previewView.getAnimation());
        assertSame(form.binding.shakeAnimation, form.binding.titleInput.getAnimation());

        // A title of blanks passes the screen's check but not the task's: only the title shakes.
        UploadScreen.pick(activity, UploadScreen.png("blank.png", 300, 300));
        Settle.shown(form.binding.titleInput).setText("   ");
        // Clearing the earlier animations means any animation seen after the next submit was set
        // by that submit.
        form.binding.titleInput.clearAnimation();
        form.binding.previewView.clearAnimation();
        UploadScreen.submit(activity);
        assertSame(form.binding.shakeAnimation, form.binding.titleInput.getAnimation());
        // With an image now present, only the title shakes, and nothing reaches the server.
        assertNull(form.binding.previewView.getAnimation());
        assertNull(UploadScreen.lastUpload(server, user));
    }

    @Test
    public void tooSmallImageIsRefusedWithItsMessage() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("tiny");
        UploadActivity activity = UploadScreen.openFromDrawer(server, user);
        // A 150x150 image is expected to be refused with the too-small message.
        UploadScreen.pick(activity, UploadScreen.png("small.png", 150, 150));
        Settle.shown(UploadScreen.form(activity).binding.titleInput).setText("Too small");
        UploadScreen.submit(activity);

        assertEquals(activity.getString(R.string.error_upload_invalid_upload_too_small), UploadScreen.message(activity));
        assertNull(UploadScreen.lastUpload(server, user));
    }

    @Test
    public void dailyLimitOfTheServerIsShown() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("busy");
        UploadActivity activity = UploadScreen.openFromDrawer(server, user);
        UploadScreen.pick(activity, UploadScreen.png("daily.png", 300, 300));
        Settle.shown(UploadScreen.form(activity).binding.titleInput).setText("One too many");
        int limit = Uploads.dailyLimit;
        // A limit of zero makes this upload one too many. The finally restores the static value,
        // so later tests in the same JVM see the original limit even if submit throws.
        Uploads.dailyLimit = 0;
        try {
            UploadScreen.submit(activity);
        } finally {
            Uploads.dailyLimit = limit;
        }

        assertEquals(activity.getString(R.string.uploads_daily_limit_reached), UploadScreen.message(activity));
        assertNull(UploadScreen.lastUpload(server, user));
    }
}
