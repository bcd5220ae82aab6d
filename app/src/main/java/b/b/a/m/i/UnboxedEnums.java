package b.b.a.m.i;

/**
 * Helpers for enums compiled to int values: a value is its ordinal plus one, so 0 stands for
 * null.
 */
public final class UnboxedEnums {

    private UnboxedEnums() {
    }

    /** The ordinal of an enum value held as an int (value - 1); 0 (null) throws. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** All values of NotificationConstants.Type (three news feed notification types). */
    public static int[] notificationTypeValues() {
        return new int[]{1, 2, 3};
    }

    /** The notification id of a NotificationConstants.Type value: the types use ids 1 to 3. */
    public static int notificationId(int type) {
        ordinal(type);
        return type;
    }
}
