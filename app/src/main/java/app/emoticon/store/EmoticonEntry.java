/*
 * Immutable record for one emoticon: its lookup key, an optional download url, a sort priority and
 * a deprecated flag.
 */
package app.emoticon.store;

import androidx.annotation.Nullable;

public class EmoticonEntry {
    public final String key;
    @Nullable
    public final String url;
    public final int priority;
    public final boolean deprecated;

    public EmoticonEntry(final String _key, @Nullable final String _url, final int _priority, final boolean _deprecated) {
        key = _key;
        url = _url;
        priority = _priority;
        deprecated = _deprecated;
    }
}
