package app.send.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.UploadActivity;
import com.zalvarex.memedroidpro.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import app.account.SignInHelper;
import app.drawer.DrawerRows;
import app.paging.util.AuthHolder;
import stubs.backend.BackendServer;
import app.main.Settle;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The upload screen as a user reaches and fills it, for the upload tests. */
public final class UploadScreen {

    private UploadScreen() {
    }

    /**
     * Starts the host, and forgets the upload preferences (rules shown, last language) a previous
     * test of this JVM left in their process singleton.
     */
    public static BackendServer freshStart() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        app.uri.LanguagePrefs.InstanceHolder.instance = null;
        return server;
    }

    /** Logs in as a new user, opens the main screen and taps the drawer header's upload button. */
    public static UploadActivity openFromDrawer(BackendServer server, String user) throws Exception {
        SignInHelper.loginAs(server, user);
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        DrawerRows.tap(master, master.drawerLayout, master.appDrawer.viewHolder.buttonUpload);
        return start(shadowOf(master).getNextStartedActivity());
    }

    public static UploadActivity start(Intent intent) {
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static UploadFragment form(UploadActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UploadFragment) return (UploadFragment) fragment;
        }
        throw new AssertionError("no upload form");
    }

    /** Taps the preview with a finger (which an unclickable view ignores): it opens the picker; returns its request. */
    public static ShadowActivity.IntentForResult openPicker(UploadActivity activity) {
        Settle.touch(form(activity).binding.previewContainer, 50);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Picks the file in the gallery: the picker answers with its content uri. */
    public static void pick(UploadActivity activity, File file) {
        ShadowActivity.IntentForResult picker = openPicker(activity);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contentUri(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The content uri the gallery hands over for the file. Its stream is registered with the
     * resolver rather than served through a ParcelFileDescriptor, which Robolectric cannot close
     * on Java 17 unless java.io is opened to it.
     */
    public static Uri contentUri(File file) {
        Uri uri = Uri.parse("content://" + Gallery.AUTHORITY + "/external/file/" + file.getName());
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        Gallery.files.put(uri, file);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** The gallery app's provider, as MediaStore answers: each file's type, name and size. */
    public static final class Gallery extends ContentProvider {
        static final String AUTHORITY = "media";
        static final Map<Uri, File> files = new ConcurrentHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            String name = files.get(uri).getName();
            return TYPES.get(name.substring(name.lastIndexOf('.') + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{files.get(uri).getName(), files.get(uri).length()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
                "gif", "image/gif", "mp4", "video/mp4", "webm", "video/webm", "mkv", "video/x-matroska");
    }

    /** A PNG of the given size in the app's cache, as a photo in the gallery. */
    public static File png(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Types a tag and a comma into the tag field, as the keyboard does. */
    public static void typeTag(UploadActivity activity, String tag) {
        Settle.shown(form(activity).tagsController.input).setText(tag + ",");
    }

    /**
     * Taps the submit button and runs the main looper's tasks one by one until the upload task
     * has answered, so the screen is seen as the answer left it (before any frame is drawn).
     */
    public static void submit(UploadActivity activity) throws InterruptedException {
        UploadFragment form = form(activity);
        shadowOf(activity).clickMenuItem(R.id.menu_upload_submit);
        for (int i = 0; i < 500 && form.uploadState.uploading; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertFalse("upload still running", form.uploadState.uploading);
    }

    /** The message the screen shows once its pending work (dialog transactions) has run. */
    public static String message(UploadActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return SignInHelper.shownMessage(activity);
    }

    /** The item the user uploaded last, or null. */
    public static JSONObject lastUpload(BackendServer server, String user) {
        JSONObject last = null;
        for (JSONObject item : server.items.values()) {
            if (user.equals(item.optString("uploader"))) last = item;
        }
        return last;
    }

    /** Width x height of an encoded image. */
    public static String size(byte[] image) {
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    /** The bytes the stand-in stores for an item's media url. */
    public static byte[] media(BackendServer server, JSONObject item) {
        String url = item.optString("url");
        return server.media.get(url.substring(url.lastIndexOf('/') + 1));
    }
}
