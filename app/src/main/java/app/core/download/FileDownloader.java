/*
 * Downloads a URI through HttpURLConnection into the file at a given path and returns a
 * DownloadResult built from that file and the reported length. Any status of 300 or above ends the
 * call with HttpException. Otherwise the body is streamed to disk while the thread's interrupt
 * flag is polled, and the connection is disconnected on every exit path.
 */
package app.core.download;

import android.net.Uri;

import app.cleanup.CleanupPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * One StringBuilder per thread, reused to build header values without allocating per call;
     * each caller must clear it with setLength(0) before use.
     */
    public static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>() {
        @Override
        public StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public DownloadResult download(Uri uri, String path, CleanupPolicy policy) throws IOException, InterruptedException {
        URL url = new URL(app.core.request.BackendUrl.resolve(uri.toString()));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Allows 15 s to connect and 20 s between reads; either timeout surfaces as an IOException
        // from the calls below.
        urlConnection.setConnectTimeout(15000);
        urlConnection.setReadTimeout(20000);
        urlConnection.setRequestMethod("GET");
        urlConnection.setUseCaches(true);
        StringBuilder builder = builderCache.get();
        builder.setLength(0);
        if (builder.length() > 0) {
            builder.append(',');
        }
        // The header value comes out as no-cache,no-store.
        urlConnection.setRequestProperty("Cache-Control", builder.append("no-cache").append(',').append("no-store").toString());

        int code = urlConnection.getResponseCode();
        if (code >= 300) {
            urlConnection.disconnect();
            throw new HttpException(code + " " + urlConnection.getResponseMessage(), code);
        }

        // getContentLength gives -1 when the length is unknown or exceeds Integer.MAX_VALUE, and
        // that -1 is passed on unchanged.
        long desiredSize = urlConnection.getContentLength();

        File file = new File(path);
        urlConnection.getContentLength();

        InputStream input = null;
        OutputStream output = null;

        try {
            input = urlConnection.getInputStream();
            // FileOutputStream creates or truncates the file; if the copy is interrupted or fails,
            // the partly written file stays at path.
            output = new FileOutputStream(file);

            int read;
            byte[] buffer = new byte[4096];
            // Copy until the end of the stream; stop early if the thread gets interrupted.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
            }
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            urlConnection.disconnect();
        }

        return new DownloadResult(file, desiredSize);
    }
}
