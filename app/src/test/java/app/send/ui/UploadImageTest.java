/*
 * Drives the upload screen end to end: open it from the drawer or a share intent, pick an image
 * from the gallery or the camera, optionally crop, fill the form, submit, and read back what the
 * backend stored. Each test identifies the sent image by the decoded size of the stored media, so
 * every file it picks has distinct dimensions. The helpers at the bottom find a language's spinner
 * position, a success-dialog button, and a button by its text anywhere in a view tree.
 */
package app.send.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelrano.memedroid.UploadActivity;
import com.pelrano.memedroid.views.crop.CropImageActivity;
import com.zalvarex.memedroidpro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.account.SignInHelper;
import app.locale.LanguageOption;
import app.media.ImagePickerAction;
import stubs.backend.BackendServer;
import stubs.backend.Uploads;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upload an image from the drawer: pick it (gallery or camera, optionally cropped), describe it, send it. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {

    /**
     * Fragment tags of the success dialog and of the upload-rules dialog, looked up in the
     * activity's fragment manager.
     */
    private static final String SUCCESS = "OkiKUmgIMiKMFL9gX__2", RULES = "o9kIMUmj9K90kljF";

    @Test
    public void pickedImageIsSentWithTitleTagsAndLanguage() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("uploader");
        UploadActivity activity = UploadScreen.openFromDrawer(server, user);
        // UploadScreen.freshStart clears the stored upload preferences, so the rules dialog comes
        // before anything else.
        assertNotNull("rules first", activity.getSupportFragmentManager().findFragmentByTag(RULES));

        UploadScreen.pick(activity, UploadScreen.png("first.png", 200, 100));
        UploadFragment form = UploadScreen.form(activity);
        // Once the preview has loaded, the spinner goes and a tap on the preview picks another image.
        assertTrue(Settle.until(() -> form.binding.progressView.getVisibility() == View.GONE));
        // The second pick replaces the first. The stored 400x300 size below shows that the 200x100
        // image was not sent.
        UploadScreen.pick(activity, UploadScreen.png("photo.png", 400, 300));
        Settle.shown(form.binding.titleInput).setText("My cat at work");
        // typeTag enters each tag followed by a comma. The server is expected to keep both tags in
        // the order they were typed.
        UploadScreen.typeTag(activity, "cats");
        UploadScreen.typeTag(activity, "work");
        Settle.shown(form.binding.languageSpinner).setSelection(position(form, "es"));
        UploadScreen.submit(activity);
        // Idling lets the success dialog's fragment transaction commit before its tag is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SUCCESS));
        JSONObject item = UploadScreen.lastUpload(server, user);
        assertEquals("My cat at work", item.getString("title"));
        assertEquals("[\"cats\",\"work\"]", item.getJSONArray("tags").toString());
        assertEquals("es", item.getString("language"));
        assertEquals(Uploads.IN_MODERATION, item.getInt("status"));
        assertEquals("400x300", UploadScreen.size(UploadScreen.media(server, item)));

        successButton(activity, R.id.dialog_positive_button).performClick();
        // The positive button closes the screen and hands RESULT_OK to the caller.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void largeImageIsScaledDownAndSentLeavingNoCopyBehind() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("bigshot");
        UploadActivity activity = UploadScreen.openFromDrawer(server, user);
        UploadScreen.pick(activity, UploadScreen.png("wide.png", 3000, 1000));
        Settle.shown(UploadScreen.form(activity).binding.titleInput).setText("Panorama");
        UploadScreen.submit(activity);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject item = UploadScreen.lastUpload(server, user);
        assertNotNull(item);
        // A 3000x1000 image is scaled so that its longer side is 2048: 1000 × 2048 / 3000 =
        // 682.67, stored as 682.
        assertEquals("2048x682", UploadScreen.size(UploadScreen.media(server, item)));
        // The copy of the picked image made for the upload is gone once it has been sent.
        String[] left = activity.getCacheDir().list((dir, name) -> name.startsWith("file_"));
        assertEquals(0, left.length);
    }

    @Test
    public void cameraPhotoIsCroppedThenSent() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("cropper");
        UploadActivity activity = UploadScreen.openFromDrawer(server, user);
        DialogFragment rules = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RULES);
        // Ticking "remember" before accepting turns the rules off for later screens, which the end
        // of the test checks.
        rules.getDialog().findViewById(R.id.dialog_content_uploading_checkbox_remember).performClick();
        rules.getDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The camera writes into the file the picker named, and answers without data.
        ShadowActivity.IntentForResult picker = UploadScreen.openPicker(activity);
        UploadFragment form = UploadScreen.form(activity);
        // The file the picker named for the camera. The test writes a 600x400 PNG there as the
        // photo and answers RESULT_OK with no data intent.
        File shot = new File(((ImagePickerAction) form.binding.imagePicker).imageUri.getPath());
        UploadScreen.png(shot.getName(), 600, 400).renameTo(shot);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        Settle.press(form.binding.cropButton);
        ShadowActivity.IntentForResult cropRequest = shadowOf(activity).getNextStartedActivityForResult();
        // The crop request names its output file in the "output" extra. Registering an output
        // stream for that uri lets the crop activity write into the file.
        File cropped = new File(((android.net.Uri) cropRequest.intent.getParcelableExtra("output")).getPath());
        // As for the gallery's streams: the crop's output stream is handed over without a ParcelFileDescriptor.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(android.net.Uri.fromFile(cropped), () -> {
            try {
                return new java.io.FileOutputStream(cropped);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        // The crop rectangle runs from left 100, top 50 to right 400, bottom 350. That is 300 by
        // 300, the size expected on the server.
        crop.cropView.crop.set(100, 50, 400, 350);
        button(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
        // Hands the crop activity's result back to the upload screen as the answer to its request.
        shadowOf(activity).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Once the form's image uri no longer equals the photo's uri, the cropped file has been
        // taken up.
        assertTrue(SignInHelper.await(() -> !form.uploadState.imageUri.equals(android.net.Uri.fromFile(shot))));

        Settle.shown(form.binding.titleInput).setText("Cropped");
        UploadScreen.submit(activity);
        JSONObject item = UploadScreen.lastUpload(server, user);
        assertEquals("300x300", UploadScreen.size(UploadScreen.media(server, item)));

        // "Send another" opens an empty upload screen, without the rules when they were turned off.
        successButton(activity, R.id.dialog_negative_button).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), again.getComponent().getClassName());
        // start idles the main looper before the checks. The new screen has no image, and no rules
        // dialog, because "remember" was ticked.
        UploadActivity next = UploadScreen.start(again);
        assertNull(UploadScreen.form(next).uploadState.imageUri);
        assertNull(next.getSupportFragmentManager().findFragmentByTag(RULES));
    }

    @Test
    public void imagePickedInsteadOfASharedOneIsKeptOnRotation() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("rotator");
        SignInHelper.loginAs(server, user);
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM,
                UploadScreen.contentUri(UploadScreen.png("shared.png", 600, 400)));
        // The share intent prefills a 600x400 image; the test then picks a 400x300 one over it.
        ActivityController<UploadActivity> screen = Robolectric.buildActivity(UploadActivity.class, share).setup();
        UploadFragment form = UploadScreen.form(screen.get());
        assertTrue(Settle.until(() -> form.binding.progressView.getVisibility() == View.GONE));
        UploadScreen.pick(screen.get(), UploadScreen.png("chosen.png", 400, 300));

        // recreate takes the screen through a configuration change. The stored 400x300 size shows
        // that the picked image was kept, not the shared one.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Settle.shown(UploadScreen.form(screen.get()).binding.titleInput).setText("Chosen");
        UploadScreen.submit(screen.get());
        JSONObject item = UploadScreen.lastUpload(server, user);
        assertEquals("400x300", UploadScreen.size(UploadScreen.media(server, item)));
    }

    /**
     * Returns the adapter position whose language code matches. An unknown code fails with the
     * code as the message.
     */
    private static int position(UploadFragment form, String code) {
        for (int i = 0; i < form.languageAdapter.getCount(); i++) {
            if (((LanguageOption) form.languageAdapter.getItem(i)).code.equals(code)) return i;
        }
        throw new AssertionError(code);
    }

    private static View successButton(UploadActivity activity, int id) {
        // Idles first, so the success dialog's fragment is attached and its dialog built before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SUCCESS)).getDialog().findViewById(id);
    }

    /**
     * Depth-first search for a Button whose text equals the given string, returning null when none
     * matches. contentEquals compares against the CharSequence without converting it first.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((TextView) view).getText())) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = button(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
