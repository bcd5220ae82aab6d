package app.uri;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Where the app writes its temporary files (shared images and videos, crops, uploads). The app's
 * cache directory is covered by the FileProvider's cache-path, so these files can be shared.
 */
public final class CacheDirs {

    private CacheDirs() {
    }

    /** The app cache directory; null when the system has none. */
    public static File getCacheDir(Context context) {
        return context.getApplicationContext().getCacheDir();
    }

    /** The directory for share and upload temp files: the app cache directory. */
    public static File getDirectory(Context context) {
        return getCacheDir(context);
    }

    /** A new empty temp file in the app cache directory. */
    public static File getTempDir(Context context) throws IOException {
        File dir = getCacheDir(context);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return File.createTempFile("tmp_", ".jpg", dir);
    }
}
