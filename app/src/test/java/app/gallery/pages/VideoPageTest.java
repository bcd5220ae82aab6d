/*
 * Checks video pages. The stub server gets a video item and, one second older, an animated item,
 * and serves bytes for the video's file. The test waits until the video page has a URI, checks
 * that the file holds the served bytes, and stands in for the VideoView by preparing a shadow
 * player and handing it to the page. Playback, muting and the sound toggle are then checked.
 * Swiping to the animation must start it, stop the first video and show no sound toggle.
 */
package app.gallery.pages;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.views.widgets.MemeVideoView;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video pages: the video file is fetched into the media cache and handed to the page's player;
 * the selected page plays once prepared; videos start muted with a sound toggle, animated items
 * play by themselves without one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    /**
     * Returns null when no laid-out child carries that title yet, so callers can wait on it.
     */
    private static View page(ViewGroup pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.widget.TextView label = pager.getChildAt(i).findViewById(R.id.page_basic_gallery_gallery_title);
            if (label != null && title.contentEquals(label.getText())) return pager.getChildAt(i);
        }
        return null;
    }

    /** A swipe: the pager scrolls to the page and settles, drawing its frames. */
    private static void swipeTo(androidx.viewpager.widget.ViewPager pager, int page) {
        // With smooth scrolling, each loop pass draws a frame and advances the clock 16 ms until
        // the scroll reaches page times width, for at most 100 frames. The bitmap is at least 1×1
        // because createBitmap rejects zero sizes.
        pager.setCurrentItem(page, true);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(pager.getWidth(), 1), Math.max(pager.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && pager.getScrollX() != page * pager.getWidth(); i++) {
            pager.draw(canvas);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        // One more frame and an idle run the work queued once the scroll has settled.
        pager.draw(canvas);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The player the VideoView would make for the file: prepared, then handed to the page. */
    private static void prepare(MemeVideoView video) throws Exception {
        // Registers a 3000 ms clip for this path so the shadow player can prepare it, then gives
        // the page's prepared listener that player.
        String path = shadowOf(video).getVideoURIString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
    }

    @Test
    public void videoPlaysFromTheCacheAndCanBeUnmuted() throws Exception {
        BackendServer server = Host.start();
        long now = System.currentTimeMillis() / 1000;
        // The video is newer and comes first; the animation, one second older, is page 1.
        Items.addVideo(server, 830001, "A video", "filmer", new String[]{"video"}, 3, now);
        Items.addVideo(server, 830002, "An animation", "filmer", new String[]{"gif"}, 2, now - 1);
        byte[] clip = "not really an mp4, but bytes the cache must keep".getBytes();
        // The served bytes for the video's file, which the cached file must match exactly.
        server.media.put("item-830001.mp4", clip);
        try {
            BaseGalleryFragment gallery = gallery(start());
            ViewGroup pager = gallery.viewHolder.pager;
            // Waits until the page exists and its VideoView has been given a URI, because both
            // appear only after loading.
            await(() -> page(pager, "A video") != null
                    && shadowOf((MemeVideoView) page(pager, "A video").findViewById(R.id.page_basic_gallery_videoview)).getVideoURIString() != null);
            View videoPage = page(pager, "A video");
            MemeVideoView video = videoPage.findViewById(R.id.page_basic_gallery_videoview);
            // The URI string is a local file path, and its contents must equal the served clip.
            assertArrayEquals(clip, Files.readAllBytes(new File(shadowOf(video).getVideoURIString()).toPath()));
            assertTrue(video.muted);

            prepare(video);
            assertTrue(video.isPlaying());
            View sound = videoPage.findViewById(R.id.page_basic_gallery_video_button_toggle_audio);
            assertEquals(View.VISIBLE, sound.getVisibility());
            sound.performClick();
            assertFalse(video.muted);

            swipeTo(gallery.viewHolder.pager, 1);
            View animatedPage = page(pager, "An animation");
            MemeVideoView animated = animatedPage.findViewById(R.id.page_basic_gallery_videoview);
            await(() -> shadowOf(animated).getVideoURIString() != null);
            prepare(animated);
            assertTrue(animated.isPlaying());
            // Selecting the animation must stop the first video.
            assertFalse(video.isPlaying());
            assertEquals(View.GONE, animatedPage.findViewById(R.id.page_basic_gallery_video_button_toggle_audio).getVisibility());
        } finally {
            // Cleanup in finally, so the items are removed even if an assertion fails.
            Items.remove(server, 830001);
            Items.remove(server, 830002);
        }
    }
}
