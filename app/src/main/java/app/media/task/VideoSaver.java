/*
 * Declares VideoResult, which pairs a saved video's Uri, which may be null, with its name; the
 * interface has no methods.
 */
package app.media.task;

import android.net.Uri;

import androidx.annotation.Nullable;

public interface VideoSaver {

    class VideoResult {
        @Nullable
        public final Uri uri;
        public final String name;

        public VideoResult(@Nullable Uri uri, String name) {
            this.uri = uri;
            this.name = name;
        }
    }

}
