/*
 * Orders entries by descending usage count from the given map, counting keys missing from it as 0;
 * with counts {lol=5}, lol sorts before yuno because 0 minus 5 is negative.
 */
package app.emoticon.store;

import java.util.Comparator;
import java.util.Map;

public final class UsageComparator implements Comparator {

    public final Map counts;

    @Override
    public final int compare(Object obj, Object obj1) {
        Map map = counts;
        Integer integer = (Integer)map.get(((EmoticonEntry)(obj1)).key);
        Integer integer1 = (Integer)map.get(((EmoticonEntry)(obj)).key);
        Integer integer2 = integer;
        if(integer == null)
            integer2 = Integer.valueOf(0);
        Integer integer3 = integer1;
        if(integer1 == null)
            integer3 = Integer.valueOf(0);
        return integer2.intValue() - integer3.intValue();
    }

    public UsageComparator(Map map) {
        counts = map;
    }
}
