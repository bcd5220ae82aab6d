/*
 * Copies a locally cached video into a fresh temp .mp4 file in the app cache directory and wraps
 * it in an ACTION_SEND intent. The file is exposed through the app's FileProvider authority. The
 * intent carries the subject and message that r.d gets and the source URL under the "url" extra. A
 * missing directory or any copy failure is reported as an IOException.
 */
package app.share.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.uri.CacheDirs;

import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class VideoShareIntentFactory {
    /**
     * videoUri must point to a file path, because only getPath() is used to open it.
     */
    public Intent createVideoShareIntent(Context context, String videoUrl, Uri videoUri, String caption) throws IOException {

        File dir = CacheDirs.getCacheDir(context);
        File f;
        if (dir == null) {
            f = null;
        } else {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            f = File.createTempFile(context.getString(R.string.app_name), ".mp4", dir);
        }
        if (f != null) {
            // try-with-resources closes both streams even when the copy throws.
            try (FileInputStream inputStream = new FileInputStream(new File(videoUri.getPath()));
                 FileOutputStream outputStream = new FileOutputStream(f)) {
                FileChannel src = inputStream.getChannel();
                FileChannel dst = outputStream.getChannel();
                // The copy starts at position 0 of the destination and requests src.size() bytes
                // in one call.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                // Passing false for owner-only makes the file readable by every user, not only the
                // owner.
                f.setReadable(true, false);
            } catch (IOException e) {
                System.out.println("error in creating a file");
                e.printStackTrace();
                // Setting f to null turns a copy failure into the IOException thrown below.
                f = null;
            }
        }

        if (f == null) {
            throw new IOException();
        } else {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
            String subject = context.getString(R.string.share_video_subject);
            String message = r.y(context, caption);
            Intent sharingIntent = (new Intent("android.intent.action.SEND"))
                    .putExtra("android.intent.extra.STREAM", uri)
                    .setType("video/mp4");
            r.d(sharingIntent, subject, message);
            sharingIntent.putExtra("url", videoUrl);
            return sharingIntent;
        }


    }

}
