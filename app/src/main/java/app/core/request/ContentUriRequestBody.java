/*
 * OkHttp request body that streams the content behind a content URI straight into the outgoing
 * request.
 */
package app.core.request;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ContentUriRequestBody extends RequestBody {
    public final MediaType mediaType;
    @NonNull
    public final Uri uri;
    public final ContentResolver resolver;

    public ContentUriRequestBody(MediaType mediaType, ContentResolver contentResolver, Uri uri) {
        this.mediaType = mediaType;
        this.resolver = contentResolver;
        this.uri = uri;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return this.mediaType;
    }

    /**
     * Returning -1 tells OkHttp the length is unknown, so the stream need not be measured in
     * advance.
     */
    @Override
    public long contentLength() throws IOException {
        return -1;
    }

    /**
     * Each call opens a fresh input stream from the resolver, so the body can be written again on
     * a retry. try-with-resources closes the Okio source, and with it the stream, even when
     * writing fails.
     */
    @Override
    public void writeTo(@NonNull BufferedSink bufferedSink) throws IOException {
        try (Source source = Okio.source(this.resolver.openInputStream(this.uri))) {
            bufferedSink.writeAll(source);
        }
    }
}
