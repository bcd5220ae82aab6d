package app.chat.rooms.view;

import java.util.Comparator;

/**
 * Orders for the room list.
 */
public final class FeedItemComparators {
    /**
     * Newest last message first, as the rooms query returns them.
     */
    public static final Comparator<FeedItem> BY_TIME = new Comparator<FeedItem>() {
        @Override
        public int compare(FeedItem a, FeedItem b) {
            return Long.compare(b.chatItem.version.length, a.chatItem.version.length);
        }
    };

    private FeedItemComparators() {
    }
}
