/*
 * Saves an item into the media store through the item page in Robolectric. Each test adds one item
 * to the stub server, opens the gallery with the GalleryScreens helpers and taps DOWNLOAD. It then
 * reads what the shadow content resolver recorded. A stream registered for the first media-store
 * id captures the bytes written. The item is removed in finally so the server is as before for
 * other tests.
 */
package app.media.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import app.account.SignInHelper;
import app.gallery.pages.BaseGalleryFragment;
import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The item page's DOWNLOAD action saves the item's image (Pictures) or video (Movies) into the
 * device's media store and confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveItemTest {

    /** Taps DOWNLOAD and waits for the confirmation and the save dialog to go; the values stored. */
    private static ContentValues download(MasterActivity master, BaseGalleryFragment gallery) throws InterruptedException {
        // press fails the test if the download button is not on screen with room.
        Settle.press(swipeDown(gallery).viewHolder.buttonDownload);
        assertTrue(await(() -> ShadowToast.showedToast(master.getString(R.string.gallery_download_confirmation))));
        assertTrue(await(() -> gallery.getFragmentManager().findFragmentByTag("gallery_download_dialog") == null));
        ShadowContentResolver resolver = shadowOf(master.getContentResolver());
        // Exactly one media-store entry is inserted per download; its values are returned for the
        // caller to check.
        assertEquals(1, resolver.getInsertStatements().size());
        return resolver.getInsertStatements().get(0).getContentValues();
    }

    @Test
    public void imageIsSavedToPictures() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        // The timestamp is now in seconds; with a fresh start this item is the one the gallery
        // opens on.
        Items.add(server, 862001, "Saved meme", "poster", new String[]{"save"}, 3, 2, System.currentTimeMillis() / 1000, "en");
        try {
            MasterActivity master = start();
            BaseGalleryFragment gallery = gallery(master);
            awaitLoaded(gallery);
            // The download acts on the current item, so the gallery must be showing the new one.
            assertEquals(862001L, gallery.getCurrentItem().getId());
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            // The first inserted image entry gets id 1, so the stream for that URI receives the
            // written file.
            shadowOf(master.getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written);
            ContentValues saved = download(master, gallery);
            byte[] jpeg = written.toByteArray();
            // A JPEG file starts with the bytes FF D8, so these two bytes show that JPEG data was
            // written.
            assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
            assertEquals("image/jpeg", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertTrue(saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).startsWith(Environment.DIRECTORY_PICTURES + "/"));
            // The display name is the title lowercased with spaces as underscores, then a suffix
            // of digits or lowercase letters; for example, "Saved meme" gives saved_meme_ followed
            // by that suffix and .jpg.
            assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("saved_meme_[0-9a-z]+\\.jpg"));
            // Once written, the entry is no longer pending.
            ShadowContentResolver.UpdateStatement done = shadowOf(master.getContentResolver()).getUpdateStatements().get(0);
            // The first update after writing sets IS_PENDING to 0, so the entry becomes visible to
            // other apps.
            assertEquals(Integer.valueOf(0), done.getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        } finally {
            Items.remove(server, 862001);
        }
    }

    @Test
    public void videoIsSavedToMovies() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Items.addVideo(server, 862002, "Saved clip", "filmer", new String[]{"video"}, 3, System.currentTimeMillis() / 1000);
        byte[] clip = "bytes of a saved clip".getBytes();
        // The server serves these bytes as the clip's file; the written stream must equal them, so
        // the video is copied unchanged.
        server.media.put("item-862002.mp4", clip);
        try {
            MasterActivity master = start();
            BaseGalleryFragment gallery = gallery(master);
            awaitLoaded(gallery);
            assertEquals(862002L, gallery.getCurrentItem().getId());
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            // The device's media store: the first entry inserted (id 1) is written into this stream.
            shadowOf(master.getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), written);
            ContentValues saved = download(master, gallery);
            assertArrayEquals(clip, written.toByteArray());
            assertEquals("video/mp4", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertTrue(saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).startsWith(Environment.DIRECTORY_MOVIES + "/"));
            // Same naming rule as for images, with the .mp4 extension: "Saved clip" gives
            // saved_clip_ followed by the suffix.
            assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("saved_clip_[0-9a-z]+\\.mp4"));
        } finally {
            Items.remove(server, 862002);
        }
    }
}
