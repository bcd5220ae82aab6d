package app.core.request;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.c0;
import f.u;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public class ContentUriRequestBody extends c0 {
    public final u mediaType;
    @NonNull
    public final Uri uri;
    public final ContentResolver resolver;

    public ContentUriRequestBody(u mediaType, ContentResolver contentResolver, Uri uri) {
        this.mediaType = mediaType;
        this.resolver = contentResolver;
        this.uri = uri;
    }

    @Nullable
    @Override
    public u b() {
        return this.mediaType;
    }

    @Override
    public long a() throws IOException {
        // -1 marks the length as unknown, because a content URI stream gives no size up front.
        return -1;
    }

    @Override
    public void c(@NonNull BufferedSink bufferedSink) throws IOException {
        // The URI stream is opened anew on every write.
        bufferedSink.writeAll(Okio.source(this.resolver.openInputStream(this.uri)));
    }
}
