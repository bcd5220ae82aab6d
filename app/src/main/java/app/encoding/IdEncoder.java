package app.encoding;

/**
 * Turns the 1-based avatar actions of the profile upload (1 = remove, 2 = replace) into the
 * 0-based ordinals sent as avatar_control.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static int encode(int action) {
        return action - 1;
    }
}
