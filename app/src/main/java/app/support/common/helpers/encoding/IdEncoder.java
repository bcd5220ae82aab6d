package app.support.common.helpers.encoding;

/**
 * Turns the 1-based int constants the comment tasks carry (sort order 1 = rating, 2 = time) into
 * 0-based ordinals.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
