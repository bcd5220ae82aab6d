/*
 * Drives the upload screen with a video handed over by a share intent, against a stubbed backend
 * under Robolectric. Each test starts fresh, signs in a new user, builds a content-Uri intent with
 * shared(), fills in the title and submits. The first test checks that the server stored the
 * file's exact bytes as an item of type 3. The second maps three refusals to their error strings
 * and checks nothing reached the server. video() writes a cache file with a short MP4 header
 * followed by zeros, so only size, extension and registered metadata differ between cases.
 */
package app.send.ui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.pelrano.memedroid.UploadActivity;
import com.zalvarex.memedroidpro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.account.SignInHelper;
import stubs.backend.BackendServer;
import app.main.Settle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Upload a video another app shares (ACTION_SEND): it is checked as it is and sent unchanged. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoTest {

    @Test
    public void sharedVideoIsSent() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("filmer");
        SignInHelper.loginAs(server, user);
        // 150 * 1024 = 153600 bytes, which passes the size check, while the 50 KiB file in the
        // other test is refused as too small.
        File clip = video("clip.mp4", 150 * 1024);
        UploadActivity activity = UploadScreen.start(shared(clip));
        Settle.shown(UploadScreen.form(activity).binding.titleInput).setText("My cat on video");
        UploadScreen.submit(activity);

        // The shown message is the failure text, so a failed upload reports what the screen said;
        // the fragment found by that tag must exist after a successful submit.
        assertNotNull(UploadScreen.message(activity), activity.getSupportFragmentManager().findFragmentByTag("OkiKUmgIMiKMFL9gX__2"));
        JSONObject item = UploadScreen.lastUpload(server, user);
        assertEquals(3, item.getInt("type"));
        // A byte-for-byte comparison proves the shared file was sent without being re-encoded or
        // trimmed.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), UploadScreen.media(server, item));
    }

    @Test
    public void videoOutsideTheLimitsIsRefused() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("director");
        SignInHelper.loginAs(server, user);
        // Each refusal() call starts its own activity, so the three checks share no screen state.
        assertEquals(R.string.error_upload_video_too_small, refusal(video("short.mp4", 50 * 1024)));
        assertEquals(R.string.error_upload_video_invalid_video_format, refusal(video("clip.mkv", 150 * 1024)));
        File film = video("film.mp4", 150 * 1024);
        // Robolectric's retriever only returns metadata registered for a data source, and the key
        // is built from the same content Uri that shared() puts in the intent; 61000 ms is 61
        // seconds, which the app refuses.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                UploadScreen.contentUri(film)), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        assertEquals(R.string.error_upload_video_invalid_duration, refusal(film));
        // A null last upload for this user shows that none of the refused videos reached the
        // server.
        assertNull(UploadScreen.lastUpload(server, user));
    }

    /** The message shown when the video is submitted with a title, as its string id. */
    private static int refusal(File video) throws Exception {
        UploadActivity activity = UploadScreen.start(shared(video));
        Settle.shown(UploadScreen.form(activity).binding.titleInput).setText("Refused");
        UploadScreen.submit(activity);
        String shown = UploadScreen.message(activity);
        // Returning the matching id lets callers compare resource ids rather than localized text;
        // the first string equal to the shown message wins.
        for (int id : new int[]{R.string.error_upload_video_too_small, R.string.error_upload_video_too_large,
                R.string.error_upload_video_invalid_video_format, R.string.error_upload_video_invalid_duration}) {
            if (activity.getString(id).equals(shown)) return id;
        }
        // Any other message, or none at all, fails the test and reports the text that was shown.
        throw new AssertionError("shown: " + shown);
    }

    /** The intent a gallery's share sheet sends for the video. */
    private static Intent shared(File video) {
        Uri uri = UploadScreen.contentUri(video);
        // The MIME type comes from the content resolver for this Uri, so the ".mkv" file carries
        // whatever type the provider reports for that name, as a real share would.
        return new Intent(Intent.ACTION_SEND).setType(RuntimeEnvironment.getApplication().getContentResolver().getType(uri))
                .putExtra(Intent.EXTRA_STREAM, uri).setClass(RuntimeEnvironment.getApplication(), UploadActivity.class);
    }

    /** A video file of the given size: an MP4 header ("ftyp") and zeros. */
    private static File video(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // ISO_8859_1 maps each char to one byte, so the header is 12 bytes: 4 from the escapes
        // plus "ftyp" and "mp42"; the rest of the array stays zero.
        byte[] header = "\0\0\0\u0018ftypmp42".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(header, 0, bytes, 0, header.length);
        // The file name is what gives the extension that the format check sees.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }
}
