package common.state;

/**
 * Turns the 1-based row animation states of the comment list into 0-based ordinals.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static int encodeState(int state) {
        return state - 1;
    }
}
