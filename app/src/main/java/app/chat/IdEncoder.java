package app.chat;

/**
 * The chat communication setting is stored as the ordinal string of the list preference
 * ("0", "1", "2") and handled in code as ordinal + 1 (0 stays free for none).
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    /**
     * Setting value (1, 2, 3) to the stored ordinal (0, 1, 2).
     */
    public static int encode(int value) {
        return value - 1;
    }

    /**
     * Stored ordinal (0, 1, 2) to the setting value (1, 2, 3).
     */
    public static int decode(int ordinal) {
        return ordinal + 1;
    }
}
