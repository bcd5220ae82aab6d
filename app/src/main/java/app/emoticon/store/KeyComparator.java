/*
 * Orders EmoticonEntry objects by key with String.compareTo, so "lol" sorts before "no"; INSTANCE
 * is the shared instance.
 */
package app.emoticon.store;

import java.util.Comparator;

public final class KeyComparator implements Comparator {

    public static final KeyComparator INSTANCE = new KeyComparator();

    @Override
    public final int compare(Object obj, Object obj1) {
        String s = ((EmoticonEntry)(obj)).key;
        String s1 = ((EmoticonEntry)(obj1)).key;
        return s.compareTo(s1);
    }
}
