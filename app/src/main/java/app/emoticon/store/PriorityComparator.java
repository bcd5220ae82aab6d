/*
 * Sorts entries by descending priority: 382 minus 300 is positive, so the 382 entry comes before
 * the 300 one.
 */
package app.emoticon.store;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {

    public static final PriorityComparator INSTANCE = new PriorityComparator();

    @Override
    public final int compare(Object obj, Object obj1) {
        int i = ((EmoticonEntry)(obj1)).priority;
        return i - ((EmoticonEntry)(obj)).priority;
    }
}
