/*
 * Checks that a comment row draws ":key:" tokens as emoticon images. An emoticon "thumbsup" is
 * published on the stub backend, and the splash activity is run so the app stores it under
 * files/emoticons. A comment is then posted that mixes a bundled key, the synced key and an
 * unknown key. After waiting until every span holds a real bitmap, the test checks the span count,
 * the span bounds and the bundled image's resource. The published emoticon is withdrawn in the
 * finally block, even when an assertion fails.
 */
package app.comments.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.SplashActivity;
import com.pelrano.memedroid.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.emoticon.store.MemeticonRenderer;
import stubs.backend.BackendServer;
import stubs.backend.Comments;
import stubs.backend.Emoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** :key: in a comment's text is drawn as the emoticon's image, bundled or synced; other :words: stay text. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonTextTest {

    /**
     * Expects each span's drawable to be a BitmapDrawable; any other kind fails with a
     * ClassCastException.
     */
    private static Bitmap bitmap(ImageSpan span) {
        return ((BitmapDrawable) span.getDrawable()).getBitmap();
    }

    @Test
    public void commentRowDrawsBundledAndSyncedEmoticons() throws Exception {
        BackendServer server = Host.start();
        Emoticons.of(server).publish("thumbsup", 600, false, BackendServer.placeholderPng(7));
        try {
            // Taking the splash activity through create, start and stop is what leads to the sync
            // that the next wait checks for.
            Robolectric.buildActivity(SplashActivity.class).create().start().stop();
            File synced = new File(App.instance.getFilesDir(), "emoticons/thumbsup");
            // Waits both for the file to have bytes and for the store to stop loading, so the row
            // is not drawn before the store knows "thumbsup".
            assertTrue(CommentScreens.await(() -> synced.length() > 0 && !App.instance.appComponent.emoticonStore().loading));

            long itemId = CommentScreens.newItem(server, "uploader");
            // In "so :lol: :thumbsup: :nokey:", ":lol:" covers 3..8 and ":thumbsup:" covers 9..19.
            // ":nokey:" matches no emoticon and stays plain text, so two spans are expected.
            Comments.of(server).post(itemId, "memelord", "so :lol: :thumbsup: :nokey:", System.currentTimeMillis() / 1000);
            MasterActivity master = CommentScreens.mainScreen();
            CommentFragment list = CommentScreens.openComments(master, itemId);
            CommentViewHolder row = CommentScreens.rows(list).get(0);

            // Images not yet in memory show a blank placeholder first, then their image.
            MemeticonRenderer renderer = App.instance.appComponent.memeticonRenderer();
            // Passes only when every span has a non-null bitmap that is not the renderer's
            // placeholder.
            assertTrue(CommentScreens.await(() -> {
                Spanned text = (Spanned) row.textLabel.getText();
                for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                    if (bitmap(span) == null || bitmap(span) == renderer.placeholder) return false;
                }
                return true;
            }));
            Spanned text = (Spanned) row.textLabel.getText();
            ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
            assertEquals(2, spans.length);
            // The order getSpans returns is not relied on. The span starting at offset 3 is taken
            // as lol.
            ImageSpan lol = text.getSpanStart(spans[0]) == 3 ? spans[0] : spans[1];
            ImageSpan thumbsup = lol == spans[0] ? spans[1] : spans[0];
            assertEquals(8, text.getSpanEnd(lol));
            // The bundled lol image comes from the drawable resource meme_6.
            assertTrue(shadowOf(bitmap(lol)).getDescription().contains("drawable/meme_6"));
            assertEquals(9, text.getSpanStart(thumbsup));
            assertEquals(19, text.getSpanEnd(thumbsup));
        } finally {
            Emoticons.of(server).withdraw("thumbsup");
        }
    }
}
