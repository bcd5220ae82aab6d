package app.common.android.util.ids;

/**
 * Turns the 1-based emoticon popup states (1 = hidden, 2 = system keyboard, 3 = emoticon
 * keyboard) into 0-based ordinals.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static int toOrdinal(int state) {
        return state - 1;
    }
}
