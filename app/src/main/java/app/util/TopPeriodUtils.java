package app.util;

/**
 * Top periods are numbered from 1 (day, week, month, ever) in feed entries; lists and switches
 * index them from 0.
 */
public final class TopPeriodUtils {
    private TopPeriodUtils() {
    }

    /**
     * 1 (day) gives 0, 2 (week) 1, 3 (month) 2 and 4 (ever) 3.
     */
    public static int periodIndex(int period) {
        return period - 1;
    }
}
