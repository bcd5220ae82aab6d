/*
 * Image-picking flow: launch hands an intent to the callback, the result returns through
 * onActivityResult, and state survives recreation via save and restore.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public interface ImagePicker {
    void launch();

    void restoreState(Bundle inState);

    void saveState(Bundle outState);

    void onActivityResult(int resultId, Intent result);

    /**
     * Receives the chooser intent and the final outcome.
     */
    interface Callback {
        void onIntentReady(Intent intent);

        void onCancelled(ImagePicker picker);

        void onImageReady(ImagePicker picker, Intent result, Uri uri);
    }
}
