/*
 * Plain data holder in which id and count can be reassigned after construction, while title, url,
 * level and timestamp stay fixed.
 */
package app.cache.model2;

/**
 * Metadata about a chat room.
 */
public class RoomInfo {
    public final String title;
    public final String url;

    public final int level;

    public long count;

    public final long timestamp;

    public long id;

    public RoomInfo(long id, long count, String title, String url, long timestamp, int level) {
        this.id = id;
        this.count = count;
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
        this.level = level;
    }

}
