/*
 * Builds an ACTION_SEND intent that shares a bitmap as a JPEG. The bitmap is written into a fresh
 * temp file in the app cache directory through r.c and exposed through the app's FileProvider
 * authority. Any failure to get a directory or a written file ends in an IOException instead of an
 * intent.
 */
package app.share.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.uri.CacheDirs;

import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;

import java.io.File;
import java.io.IOException;

public class ImageShareIntentFactory {

    /**
     * The returned intent carries the content URI, the subject and message that r.d gets, and the
     * source URL under the "url" extra; photoTitle is passed only to r.c.
     */
    public Intent createImageShareIntent(Context context, String pictureUrl, Bitmap bitmap, String photoTitle, String caption) throws IOException {


        File dir = CacheDirs.getCacheDir(context);
        File f = null;
        File tempFile;
        // A null cache directory leaves tempFile null, so f stays null and the IOException below
        // is thrown.
        if (dir == null) {
            tempFile = null;
        } else {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            tempFile = File.createTempFile(context.getString(R.string.app_name), ".jpeg", dir);
        }
        if (tempFile != null) {
            f = r.c(context, bitmap, tempFile, photoTitle);
        }
        // This is reached with null either when there is no cache directory or when r.c returns
        // null.
        if (f == null) {
            throw new IOException();
        }

        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
        String subject = context.getString(R.string.share_image_subject);
        String message = r.y(context, caption);

        Intent sharingIntent;
        // When uri is null, the r.i intent gets no stream and no "url" extra.
        if (uri != null) {
            sharingIntent = (new Intent("android.intent.action.SEND"))
                    .putExtra("android.intent.extra.STREAM", uri)
                    .setType("image/jpeg");
            r.d(sharingIntent, subject, message);
            sharingIntent.putExtra("url", pictureUrl);
        } else {
            sharingIntent = r.i(subject, message);
        }

        // Both flags are added on either branch, so the fallback intent gets them too.
        return sharingIntent.addFlags(1).addFlags(2);
    }

}
