/*
 * One file to upload, given either as a filesystem path or as a content URI.
 */
package app.core.request;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

public class FilePart {
    /**
     * Both constructors leave this null, so HttpRequestExecutor always works out the type from the
     * file or the URI.
     */
    public final String contentType;
    public final File file;
    public final Uri uri;

    public FilePart(@NonNull String path) {
        this.file = new File(path);
        this.uri = null;
        this.contentType = null;
    }

    public FilePart(@NonNull Uri uri) {
        this.uri = uri;
        this.file = null;
        this.contentType = null;
    }

}
