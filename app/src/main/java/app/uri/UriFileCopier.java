/*
 * Copies the content behind a Uri into a new temporary file in the app's cache directory and
 * returns that file.
 */
package app.uri;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class UriFileCopier {
    public final Context context;

    public UriFileCopier(Context context) {
        this.context = context;
    }

    @NonNull
    public File copyToTempFile(Uri uri, String extension) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        File cacheDir = CacheDirs.getCacheDir(this.context);
        // Example: extension "jpg" becomes ".jpg" and ".png" is kept, so files are named file_
        // plus a generated part plus the extension.
        if (!extension.startsWith("."))
            extension = "." + extension;

        File out = File.createTempFile("file_", extension, cacheDir);
        byte[] buffer = new byte[1024];
        try {
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(out);
            int n;
            // The loop stops on 0 as well as -1, and each chunk writes only the n bytes read: a
            // 2500-byte stream is written as 1024, 1024 and 452.
            while ((n = is.read(buffer)) > 0) {
                os.write(Arrays.copyOfRange(buffer, 0, Math.max(0, n)));
            }
            return out;
        } catch (IOException ex) {
            throw ex;
        } finally {
            // Both streams are closed in finally on success and failure alike, the input first.
            if (is != null) is.close();
            if (os != null) os.close();
        }
    }
}
