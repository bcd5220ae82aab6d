/*
 * Immutable key holding two times plus id, name and length, with ordering and equality based only
 * on the time fields. It can therefore be sorted and used in hash-based collections.
 */
package app.cache.model2;

import androidx.core.util.ObjectsCompat;

public class SortableKey implements Comparable {

    public final long startTime;
    public final long id;
    public final String name;
    public final long endTime;
    public final long length;

    // startTime, endTime, id, name, length
    public SortableKey(long t1, long t2, long id, String name, long len) {
        this.startTime = t1;
        this.endTime = t2;
        this.id = id;
        this.name = name;
        this.length = len;
    }

    /**
     * Orders ascending by startTime only; a null argument returns -1, and a non-SortableKey
     * argument throws ClassCastException from the cast. Keys with equal startTime but different
     * endTime compare as 0, while equals still tells them apart.
     */
    @Override
    public int compareTo(Object obj) {
        int result;
        SortableKey entityA = this;
        SortableKey entityB = (SortableKey) obj;
        if (entityB == null) {
            result = -1;
        } else {
            result = Long.compare((entityA).startTime, (entityB).startTime);
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two keys are equal when both startTime and endTime match; id, name and length are
        // ignored, and hashCode hashes the same two fields.
        if (other != null && SortableKey.class == other.getClass()) {
            SortableKey left = (SortableKey) other;
            return ((this).startTime == left.startTime)
                && ((this).endTime == left.endTime);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash((this).startTime, (this).endTime);
    }
}
