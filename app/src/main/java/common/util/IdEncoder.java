package common.util;

/**
 * Turns the 1-based notification group values (1 = published items, 2 = news feed) into the
 * 0-based ordinals the group keys and the reminder status extra carry.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static int encode(int group) {
        return group - 1;
    }
}
