package app.usecase.task;

import android.net.Uri;

import app.cache.result2.ResultHolder;

/**
 * Save task contract. SavedImage pairs the saved location with its generated name.
 */
public interface ImageSaver extends Runnable {

    // Separate class for saved result data (serves as params in callback)
    class SavedImage {
        public final String name;
        public final Uri uri;

        public SavedImage(Uri uri, String name) {
            this.uri = uri;
            this.name = name;
        }
    }

    interface ImageSaveCallback {
        void onSuccess(ResultHolder result);
        void onError(SavedImage result);
    }
}
