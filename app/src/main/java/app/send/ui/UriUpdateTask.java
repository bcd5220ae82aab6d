/*
 * Main-thread runnable that stores the posted URI in the fragment's upload state and then
 * refreshes the preview.
 */
package app.send.ui;

import android.net.Uri;

public final class UriUpdateTask implements Runnable {
    public final CropHelper.ResultCallback2 target;
    public final Uri uri;

    public UriUpdateTask(CropHelper.ResultCallback2 resultCallback2, Uri uri) {
        this.target = resultCallback2;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // The callback must be an UploadFragment.ResultHandler; any other type throws
        // ClassCastException.
        UploadFragment.ResultHandler resultHandler = (UploadFragment.ResultHandler) target;
        Uri uri = this.uri;

        UploadFragment uploadFragment = resultHandler.fragment;

        uploadFragment.uploadState.imageUri = uri;
        uploadFragment.refreshPreview();
    }
}
