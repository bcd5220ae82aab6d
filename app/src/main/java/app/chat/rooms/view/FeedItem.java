/*
 * Wraps one CacheItem so that two wrappers are equal, and hash alike, when their items are;
 * ObjectsCompat makes null items compare and hash without throwing.
 */
package app.chat.rooms.view;

import androidx.core.util.ObjectsCompat;

import app.cache.model2.CacheItem;

public class FeedItem {

    public final CacheItem chatItem;

    public FeedItem(CacheItem fetched) {
        this.chatItem = fetched;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (null == other || FeedItem.class != other.getClass()) return false;
        FeedItem that = (FeedItem) other;
        return ObjectsCompat.equals(this.chatItem, that.chatItem);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(this.chatItem);
    }
}
