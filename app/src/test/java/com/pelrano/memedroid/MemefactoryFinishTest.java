/*
 * Covers the editor's exits: finishing into the upload screen, refusing to finish without text,
 * saving to the gallery, sharing, and returning a result in pick mode. The class-level
 * TextOnBitmapCanvas shadow lets each wait match "text: ..." in the preview's recorded drawing.
 * Every test except the refusal test first types the top text through the box's dialog. The menu
 * actions then run asynchronously, so the tests wait for a started activity, a toast or finishing.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import upload.media.UploadIntentData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save to the gallery, share, and finish into the upload screen or back to a picking app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextOnBitmapCanvas.class)
public class MemefactoryFinishTest {

    @Test
    public void finishOpensUploadPrefilled() throws Exception {
        // This takes the drawer path and picks grid position 0, template 501.
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(
                MemefactoryStart.openWithGrid(MemefactoryStart.fromDrawer()), 0);
        MemefactoryStart.typeTopText(editor, "Such wow");
        // The menu click only begins the work, and the upload intent is started later.
        shadowOf(editor).clickMenuItem(R.id.menu_memefactory_edition_finish_edition);
        // The peek does not consume the recorded intent, so the next line can still take it.
        MemefactoryStart.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent upload = shadowOf(editor).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // UploadIntentData reads the upload extras back out of the intent.
        UploadIntentData data = UploadIntentData.fromIntent(upload);
        assertEquals("content", data.streamUri.getScheme());
        // These are the tags of template 501.
        assertEquals("success,kid", data.tags);
        // Only the top box was typed, so the bottom entry stays null.
        assertArrayEquals(new String[]{"Such wow", null}, data.memeText);
        assertEquals("501", data.templateId);
    }

    @Test
    public void finishWithoutTextIsRefused() throws Exception {
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(MemefactoryStart.openWithGrid(null), 0);
        shadowOf(editor).clickMenuItem(R.id.menu_memefactory_edition_finish_edition);
        // A second of looper time lets the refusal toast appear, and nothing is started.
        MemefactoryStart.idle(java.time.Duration.ofSeconds(1));
        assertEquals("Please fill in the meme texts", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheMemeToTheGallery() throws Exception {
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(MemefactoryStart.openWithGrid(null), 0);
        MemefactoryStart.typeTopText(editor, "Saved");
        shadowOf(editor).clickMenuItem(R.id.menu_memefactory_edition_save);
        MemefactoryStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Meme saved to your gallery", ShadowToast.getTextOfLatestToast());
        // The actions are enabled again after saving, so the editor stays usable.
        assertTrue(MemefactoryStart.editorOf(editor).actionsEnabled);
    }

    @Test
    public void shareOffersTheMemeImage() throws Exception {
        // FileProvider keeps the roots of the first test's data dir in a static map; this test's
        // app has its own, as a new process would (before Host.start makes the provider).
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is not public, hence setAccessible. The static map is cleared in place.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(MemefactoryStart.openWithGrid(null), 0);
        MemefactoryStart.typeTopText(editor, "Shared");
        shadowOf(editor).clickMenuItem(R.id.menu_memefactory_edition_share);
        MemefactoryStart.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        // The started intent is a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the pro package name followed by ".fileprovider".
        assertEquals("com.zalvarex.memedroidpro.fileprovider", image.getAuthority());
        // read() returns -1 only at the end of the stream, so a result of 0 or more means the URI
        // resolves to a file with content.
        assertTrue(editor.getContentResolver().openInputStream(image).read() >= 0);
    }

    @Test
    public void pickModeReturnsTheImageWithItsData() throws Exception {
        // The ACTION_PICK intent puts the grid in pick mode, and position 2 is template 503.
        MemefactoryActivity list = MemefactoryStart.openWithGrid(new Intent(Intent.ACTION_PICK));
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(list, 2);
        MemefactoryStart.typeTopText(editor, "Picked");
        shadowOf(editor).clickMenuItem(R.id.menu_memefactory_edition_finish_edition);
        // In pick mode the editor ends with a result instead of starting another screen.
        MemefactoryStart.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("image/jpeg", result.getType());
        assertEquals("content", result.getData().getScheme());
        assertEquals("503", result.getStringExtra("template_id"));
        // The untyped bottom box appears as null in the returned text array.
        assertEquals(Arrays.asList("Picked", null), Arrays.asList(result.getStringArrayExtra("memeText")));

        // The list screen hands the result on to the app that asked and closes.
        ShadowActivity shadowList = shadowOf(list);
        // Request code 201 is the editor's launch code, checked in openEditor. The result is
        // delivered by hand because Robolectric does not route it.
        list.onActivityResult(201, Activity.RESULT_OK, result);
        assertTrue(list.isFinishing());
        // Intent does not override equals, so this checks that the very same intent object is
        // passed on.
        assertEquals(result, shadowList.getResultIntent());
    }
}
