/*
 * Defines the contract for saving an image. save takes an ImageRequest holding a timestamp, title,
 * image key and options, and returns an ImageResult.
 */
package app.media.task;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageSaver {

        class ImageRequest {
            /**
             * In BitmapSaver a timestamp of 0 is replaced by the current time.
             */
            public final long timestamp;
            @NonNull
            public final String title;
            @NonNull
            public final String imageKey;
            @NonNull
            public final String options;

            public ImageRequest(long timestamp, @NonNull String title, @NonNull String imageKey, @NonNull String options) {
                this.timestamp = timestamp;
                this.title = title;
                this.imageKey = imageKey;
                this.options = options;
            }
        }

        /**
         * A null uri marks a failed save; BitmapSaver pairs it with an empty name.
         */
        class ImageResult {
            @Nullable
            public final Uri uri;
            public final String name;

            public ImageResult(@Nullable Uri uri, String name) {
                this.uri = uri;
                this.name = name;
            }
        }

        @NonNull
        ImageResult save(ImageRequest request);

}
