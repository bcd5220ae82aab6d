package app.util;

/**
 * Helpers for the enums the compiler turned into plain ints: a value is its ordinal + 1 (0 stays
 * free for null).
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    /**
     * Ordinal of an enum value held as an int: 1 gives 0, 2 gives 1, and so on.
     */
    public static int ordinal(int value) {
        return value - 1;
    }

    /**
     * Value held for an ordinal: 0 gives 1, 1 gives 2, and so on.
     */
    public static int encode(int ordinal) {
        return ordinal + 1;
    }

    /**
     * The favorite action types (1 add, 2 delete), in declaration order.
     */
    public static int[] actionTypeValues() {
        return new int[]{1, 2};
    }

    /**
     * Ordinal of a favorite action type.
     */
    public static int actionOrdinal(int actionType) {
        return actionType - 1;
    }

    /**
     * Code stored for a favorite action in the pending-changes table: 1 add, 2 delete.
     */
    public static int actionCode(int actionType) {
        return actionType;
    }
}
