/*
 * Versioned emoticon list; EmoticonSyncTask compares version to decide whether a fetched set
 * replaces the stored one.
 */
package app.emoticon.store;

import java.util.List;

public class EmoticonSet {
    public final int version;
    public final List<EmoticonEntry> entries;

    public EmoticonSet(final int _version, final List<EmoticonEntry> _entries) {
        version = _version;
        entries = _entries;
    }
}
