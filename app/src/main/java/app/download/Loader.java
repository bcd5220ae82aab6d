package app.download;

import android.net.Uri;

import java.io.IOException;

public interface Loader {
    interface LoadListener {
    }

    /** Result of a finished download. */
    class LoadResult {
        /** Uri of the downloaded file. Always non-{@code null}. */
        public final Uri uri;

        public LoadResult(Uri uri, long contentLength) {
            if (uri == null) {
                throw new IllegalArgumentException("Uri may not be null.");
            }
            this.uri = uri;
        }
    }

    class LoadException extends IOException {
        public LoadException(String message, int code) {
            super(message);
        }
    }
}
