package app.emoticon.store;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.SplashActivity;
import com.pelrano.memedroid.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Emoticons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cleanup pass that runs when the app comes to the foreground syncs the emoticon set from
 * misc/get_memeticons at most once an hour and downloads the images it lacks into files/emoticons.
 */
@RunWith(RobolectricTestRunner.class)
public class EmoticonSyncTest {

    private static final String STAMP = "emot_lU4LC7EWq4Pb8ms8KXuTEjMogWGTQaiXZTtSlOqT";

    @Test
    public void foregroundPassStoresTheSetAndDownloadsNewImagesOncePerHour() throws Exception {
        BackendServer server = Host.start();
        Emoticons emoticons = Emoticons.of(server);
        byte[] image = BackendServer.placeholderPng(42);
        emoticons.publish("dealwithit", 500, false, image);
        try {
            EmoticonManager manager = App.instance.appComponent.emoticonStore();
            File file = new File(App.instance.getFilesDir(), "emoticons/dealwithit");
            int fetches = emoticons.fetches.get();

            Robolectric.buildActivity(SplashActivity.class).create().start().stop();
            assertTrue(Settle.until(() -> file.length() > 0 && !manager.loading));
            assertArrayEquals(image, Files.readAllBytes(file.toPath()));
            assertEquals(emoticons.version(), manager.loadEmoticons().version);
            assertTrue(manager.loadEmoticons().entries.stream().anyMatch(e -> e.key.equals("dealwithit") && e.priority == 500));
            // Bundled emoticons are not downloaded.
            assertFalse(new File(App.instance.getFilesDir(), "emoticons/lol").exists());
            assertEquals(fetches + 1, emoticons.fetches.get());

            // The next pass (its limiter lets one through every 3 minutes) within the hour fetches nothing.
            emoticons.publish("tableflip", 501, false, BackendServer.placeholderPng(43));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
            Robolectric.buildActivity(SplashActivity.class).create().start().stop();
            Settle.quiet();
            assertEquals(fetches + 1, emoticons.fetches.get());

            // An hour after the last sync the next pass takes the new version.
            manager.storage.preferences.edit().putLong(STAMP, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61)).apply();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
            Robolectric.buildActivity(SplashActivity.class).create().start().stop();
            File second = new File(App.instance.getFilesDir(), "emoticons/tableflip");
            assertTrue(Settle.until(() -> second.length() > 0 && !manager.loading));
            assertEquals(emoticons.version(), manager.loadEmoticons().version);
            assertEquals(fetches + 2, emoticons.fetches.get());
        } finally {
            // The stand-in is shared by the tests of this JVM: the others see the built-in set.
            emoticons.withdraw("dealwithit");
            emoticons.withdraw("tableflip");
        }
    }
}
