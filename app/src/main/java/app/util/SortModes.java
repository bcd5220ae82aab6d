package app.util;

/**
 * Sort modes of the comment list are ints: 1 = by rating, 2 = by time. ordinal turns one into its
 * 0-based position.
 */
public final class SortModes {

    private SortModes() {
    }

    public static int ordinal(int sortMode) {
        return sortMode - 1;
    }
}
