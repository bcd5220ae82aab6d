package app.navigation.core.tools.ids;

/**
 * Turns the 1-based page numbers callers use into the 0-based pager positions screens read
 * (1 = followers gives 0, 2 = following gives 1).
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static int encode(int page) {
        return page - 1;
    }
}
