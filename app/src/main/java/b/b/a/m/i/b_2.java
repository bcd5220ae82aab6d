package b.b.a.m.i;

/**
 * Helpers for enums compiled to int values: a value is its ordinal plus one, so 0 stands for
 * null.
 */
public final class b_2 {

    private b_2() {
    }

    /** The ordinal of an enum value held as an int (value - 1); 0 (null) throws. */
    public static int e(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** All values of NotificationConstants.Type (three news feed notification types). */
    public static int[] com$zalvarex$memedroid$notifications$presentation$NotificationConstants$Type$s$values() {
        return new int[]{1, 2, 3};
    }

    /** The notification id of a NotificationConstants.Type value: the types use ids 1 to 3. */
    public static int k(int type) {
        e(type);
        return type;
    }
}
