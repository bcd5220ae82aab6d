/*
 * Tests the item page's share button for an image and for a video. share() presses the button and
 * then drains the recorded intents until an ACTION_SEND one appears. read() checks that the stream
 * Uri belongs to the app's FileProvider and reads the bytes back through the content resolver. The
 * image test checks for a JPEG and a link that carries the signed-in user's id. The video test
 * seeds the server's media with known bytes, expects them back exactly, and expects a link that
 * names user 1.
 */
package app.share.media;

import android.content.Intent;
import android.net.Uri;

import com.pelrano.memedroid.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import app.account.SignInHelper;
import app.gallery.pages.BaseGalleryFragment;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The item page's SHARE action: the item's file is fetched, put in the cache and sent with
 * ACTION_SEND through the app's FileProvider, with the item's share link in the text.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareItemTest {

    private static Intent share(MasterActivity master, BaseGalleryFragment gallery) throws InterruptedException {
        Settle.press(swipeDown(gallery).viewHolder.buttonShare);
        // A one-element array lets the lambda below record its result, which it could not do with
        // a local variable.
        Intent[] sent = new Intent[1];
        await(() -> {
            // Each poll drains every recorded intent, skips other kinds and keeps the last
            // ACTION_SEND one.
            for (Intent next; (next = shadowOf(master).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_SEND.equals(next.getAction())) sent[0] = next;
            }
            return sent[0] != null;
        });
        // The await result is not checked itself; this assertion is what fails when no share
        // intent appeared.
        assertNotNull(sent[0]);
        return sent[0];
    }

    private static byte[] read(MasterActivity master, Uri uri) throws Exception {
        // The authority must be the package name plus ".fileprovider", so the file is served by
        // the app's own provider.
        assertEquals(master.getPackageName() + ".fileprovider", uri.getAuthority());
        // try-with-resources closes the stream even if reading fails.
        try (InputStream in = master.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void imageIsSharedAsAFileWithItsLink() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("sharer"));
        Items.add(server, 861001, "Shared meme", "poster", new String[]{"share"}, 3, 2, System.currentTimeMillis() / 1000, "en");
        try {
            MasterActivity master = start();
            BaseGalleryFragment gallery = gallery(master);
            awaitLoaded(gallery);
            Intent intent = share(master, gallery);
            assertEquals("image/jpeg", intent.getType());
            byte[] jpeg = read(master, intent.getParcelableExtra(Intent.EXTRA_STREAM));
            // 0xFF 0xD8 is the JPEG start-of-image marker; & 0xff turns the signed bytes into
            // 0–255 before comparing.
            assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
            // The link carries the item id and then the signed-in user's id.
            assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.sharesite.example/share-meme/861001/" + me.id));
        } finally {
            Items.remove(server, 861001);
        }
    }

    @Test
    public void videoIsSharedAsACopyOfItsFile() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Items.addVideo(server, 861002, "Shared clip", "filmer", new String[]{"video"}, 3, System.currentTimeMillis() / 1000);
        byte[] clip = "bytes of a shared clip".getBytes();
        // The video file is served under the name item-861002.mp4, and the shared copy must match
        // these bytes exactly.
        server.media.put("item-861002.mp4", clip);
        try {
            MasterActivity master = start();
            BaseGalleryFragment gallery = gallery(master);
            awaitLoaded(gallery);
            // The new video must be the current page, so the share acts on it.
            assertEquals(861002L, gallery.getCurrentItem().getId());
            Intent intent = share(master, gallery);
            assertEquals("video/mp4", intent.getType());
            assertArrayEquals(clip, read(master, intent.getParcelableExtra(Intent.EXTRA_STREAM)));
            // Without a session the link names user 1.
            assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.sharesite.example/share-meme/861002/1"));
        } finally {
            Items.remove(server, 861002);
        }
    }
}
