/*
 * Wraps a single final Uri naming what a cache request downloads.
 */
package app.download;

import android.net.Uri;

public class UriTarget {
    public final Uri uri;

    public UriTarget(Uri uri) {
        this.uri = uri;
    }
}
