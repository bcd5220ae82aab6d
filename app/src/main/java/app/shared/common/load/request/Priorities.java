package app.shared.common.load.request;

/**
 * Request priorities of the image loader, stored as 1 LOW, 2 NORMAL, 3 HIGH (0 means none set).
 */
public final class Priorities {

    private Priorities() {
    }

    /** The 0-based position of a stored priority: LOW 0, NORMAL 1, HIGH 2. */
    public static int ordinal(int priority) {
        return priority - 1;
    }
}
