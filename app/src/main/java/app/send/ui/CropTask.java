/*
 * Runnable that creates a new cache temp file and, if r.Z on the source and that file returns
 * true, reports the new file's URI and deletes the source. Otherwise, or on any exception
 * including temp-file creation, it reports the original URI. Reports go through CropHelper, which
 * posts them to the main thread.
 */
package app.send.ui;

import android.net.Uri;

import app.uri.CacheDirs;
import b.b.a.m.k.d.r;

import java.io.File;

public final class CropTask implements Runnable {
    public final CropHelper callback;
    public final Uri uri;
    public final CropHelper.ResultCallback2 resultCallback2;

    public CropTask(CropHelper callback, Uri uri, CropHelper.ResultCallback2 resultCallback2) {
        this.callback = callback;
        this.uri = uri;
        this.resultCallback2 = resultCallback2;
    }

    @Override
    public final void run() {
        CropHelper helper = callback;
        Uri uri = this.uri;
        CropHelper.ResultCallback2 resultCallback2 = this.resultCallback2;
        File source = new File(uri.getPath());
        try {
            File copy = File.createTempFile("crop_", ".jpg", CacheDirs.getCacheDir(helper.context));
            // on a successful copy report the copy and drop the original, else report the original
            if (r.Z(source, copy)) {
                helper.postResult(Uri.fromFile(copy), resultCallback2);
                // postResult only queues the task, so the source is deleted without waiting for
                // the callback to run.
                source.delete();
            } else {
                helper.postResult(uri, resultCallback2);
            }
        } catch (Exception e) {
            helper.postResult(uri, resultCallback2);
        }
    }
}
