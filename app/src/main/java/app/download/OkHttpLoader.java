/*
 * Downloads a uri with OkHttp into a file at the given path, using 15-second connect, read and
 * write timeouts. A reply with status 300 or above raises LoadException. While copying in 4 KiB
 * chunks, it stores percent progress in the owning ImageFetchTask's priority field and posts a
 * ProgressRunnable each time the percentage changes. When the length is unknown, it posts once
 * with -1 instead. Thread interruption is checked after every chunk.
 */
package app.download;

import android.content.Context;
import android.net.Uri;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class OkHttpLoader implements Loader {
    public final OkHttpClient client;

    public OkHttpLoader(Context context) {
        context.getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        builder.connectTimeout(15000L, unit);
        builder.readTimeout(15000L, unit);
        builder.writeTimeout(15000L, unit);
        client = builder.build();
    }

    public LoadResult download(Uri uri, String path, LoadListener listener)
            throws IOException, InterruptedException
    {
        Request.Builder builder = new Request.Builder();
        builder.url(uri.toString());
        Response response = client.newCall(builder.build()).execute();

        int code = response.code();
        // OkHttp follows redirects by default, so codes from 300 up here are unfollowed redirects
        // or errors; the body is closed before throwing.
        if (code >= 300) {
            response.body().close();
            throw new LoadException(code + " " + response.message(), code);
        }

        long contentLength = response.body().contentLength();
        File dest = new File(path);
        long sourceLength = response.body().contentLength();

        byte[] buffer = new byte[0x1000]; // 4ki
        // The listener must be an ImageFetchTask.ProgressListener; its owner task carries the
        // progress value to ProgressRunnable through priority.
        if (listener != null && sourceLength <= 0L) {
            // Length unknown: report progress as -1.
            ImageFetchTask task = ((ImageFetchTask.ProgressListener) listener).owner;
            task.priority = -1;
            DownloadManager manager = task.dispatcher;
            manager.mainHandler.post(new ProgressRunnable(manager, task));
        }

        InputStream from = null;
        OutputStream to = null;

        try {
            from = response.body().source().inputStream();
            to = new FileOutputStream(dest);

            int progress = -1;
            long total = 0;
            while (true) {
                int read = from.read(buffer);
                if (read == -1) break;
                total += read;

                if (listener != null && sourceLength > 0L) {
                    // Example: 5,000 of 20,000 bytes gives 100*5000/20000 = 25; multiplying first
                    // keeps integer precision. Starting progress at -1 guarantees the first chunk
                    // posts.
                    int quarter = (int) (100L * total / sourceLength);
                    if (progress != quarter) {
                        int p = quarter % 10;
                        ImageFetchTask task = ((ImageFetchTask.ProgressListener) listener).owner;
                        task.priority = quarter;
                        DownloadManager manager = task.dispatcher;
                        manager.mainHandler.post(new ProgressRunnable(manager, task));
                        progress = quarter;
                    }
                }

                to.write(buffer, 0, read);

                // An interrupt stops the copy and surfaces as InterruptedException, leaving a
                // partly written file at path.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
            }
        } finally {
            // Close errors are swallowed so they do not mask an exception from the copy loop.
            try {
                if (to != null) to.close();
                if (from != null) from.close();
            } catch (IOException ignored) {
            }
        }

        Uri fileUri = Uri.fromFile(dest);
        // contentLength is -1 here when the server sent no length.
        return new LoadResult(fileUri, contentLength);
    }
}
