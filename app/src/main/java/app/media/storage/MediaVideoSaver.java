/*
 * Copies a video into shared storage and returns its Uri and name. saveVideo resolves the source
 * through the VideoLoader and picks an extension from the URL. On Android 10 and later it inserts
 * a MediaStore video row under Movies/ExampleApp and streams the bytes into it. On older versions
 * it copies a local file into an ExampleApp folder on external storage.
 */
package app.media.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import app.media.MediaScanner;
import app.media.task.VideoSaver;
import b.f.m.video.loader.VideoLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Objects;

public class MediaVideoSaver implements VideoSaver {

    @NonNull
    public final Context context;
    @NonNull
    public final VideoLoader videoSource;
    @NonNull
    public final app.core.platform.media.MediaStoreImageSaver mediaWriter;

    public MediaVideoSaver(@NonNull Context context,
                           @NonNull VideoLoader videoSource,
                           @NonNull app.core.platform.media.MediaStoreImageSaver mediaWriter) {

        this.context = context;
        this.videoSource = videoSource;
        this.mediaWriter = mediaWriter;
    }

    /**
     * Throws IOException when the copy cannot start or fails. The returned name lacks the
     * extension on Android 10 and later, but on older versions it is the full file name, with the
     * extension and any numeric suffix.
     */
    @NonNull
    public VideoResult saveVideo(@NonNull String videoUrl, @NonNull String fileName) throws IOException {

        Uri url = videoSource.getUri(videoUrl);
        final String extension;

        // The URL's own extension, dot included, is kept only when at most five characters follow
        // the last dot. "a/clip.webm" (dot at 6, length 11, 12 >= 11) keeps ".webm", while
        // "host.com/video" (dot at 4, length 14) falls back to ".mp4".
        int index = videoUrl.lastIndexOf('.');
        if (index > 0 && index + 5 + 1 >= videoUrl.length()) {
            extension = videoUrl.substring(index, videoUrl.length());
        } else {
            extension = ".mp4";
        }

        Uri result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = mediaWriter.appContext.getContentResolver();
            ContentValues contentValues = new ContentValues();

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + extension);
            // The MIME type is video/mp4 whatever extension was chosen.
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES
                        + "/"
                        + "ExampleApp");
            }

            final Uri imageUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            InputStream is = resolver.openInputStream(url);
            OutputStream os;
            try {
                // requireNonNull turns a failed insert into a NullPointerException. The input
                // stream is closed before any exception from here is rethrown, so it is not left
                // open.
                os = resolver.openOutputStream(Objects.requireNonNull(imageUri));
            } catch (IOException | RuntimeException e) {
                if (is != null)
                    is.close();
                throw e;
            }

            // Either resolver call can return null; in that case the opened stream is closed and a
            // bare IOException is thrown.
            if (is == null || os == null) {
                if (is != null)
                    is.close();
                throw new IOException();
            }

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                bis = new BufferedInputStream(is);
                bos = new BufferedOutputStream(os);
                int buffSize = 1024;
                byte[] buff = new byte[buffSize];
                int len = 0;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((len = bis.read(buff)) != -1) {
                    bos.write(buff, 0, len);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                // A failure while closing the input is swallowed. Closing the buffered output can
                // still throw, because that close flushes the last buffered bytes.
                try {
                    if (bis != null)
                        bis.close();
                } catch (IOException e) {

                }
                if (bos != null)
                    bos.close();
            }
            os.close();

            result = imageUri;
        } else {
            File file;
            try {
                File root = new File(Environment.getExternalStorageDirectory(), "ExampleApp");

                if (!root.exists()) {
                    root.mkdirs();
                }

                Integer index2 = null;

                file = new File(root, fileName + extension);

                // Same collision scheme as for images: name.ext, then name(1).ext, name(2).ext.
                while (file.exists()) {
                    index2 = index2 != null ? (index2 + 1) : 1;
                    file = new File(root, fileName + "(" + index2 + ")" + extension);
                }
            } catch (Exception e) {
                throw new IOException();
            }

            // In this branch the source Uri's path is read as a local file.
            File src = new File(url.getPath());

            final FileInputStream is = new FileInputStream(src);
            try {
                final FileOutputStream os = new FileOutputStream(file);
                try {
                    FileChannel inputChannel = is.getChannel();
                    FileChannel outputChannel = os.getChannel();
                    // Transfers the whole input, from position 0 through its size, in one call.
                    // The outer finally blocks close the output and then the input even if the
                    // transfer throws.
                    outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
                    inputChannel.close();
                    outputChannel.close();
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }

            try {
                // Makes the file readable by all users, not just the owner; a failure here is
                // ignored.
                file.setReadable(true, false);
            } catch (Exception e) {
                // ignore
            }

            new MediaScanner(context, file);

            result = Uri.fromFile(file);

            fileName = file.getName();
        }

        return new VideoResult(result, fileName);
    }
}
