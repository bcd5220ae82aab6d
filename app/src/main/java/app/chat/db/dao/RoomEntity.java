/*
 * Stored room with a copy of its latest message, so the room list can be read without the messages
 * table. The DAO moves the four lastMessage fields only forward, when a higher message id arrives,
 * and sorts rooms by lastMessageTimestamp. The indices cover the name lookup and the lastMessage
 * columns. The constructor leaves lastReadMessageId at 0, and the read-state query fills it from
 * its derived column.
 */
package app.chat.db.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "rooms",
        indices = {
                @Index(value = "name"),
                @Index(value = "lastMessageId"),
                @Index(value = "lastMessageTimestamp")
        })
public class RoomEntity {
    @PrimaryKey
    public long id;

    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "imageThumb")
    public String imageThumb;

    @ColumnInfo(name = "lastMessageId")
    public long lastMessageId;
    @ColumnInfo(name = "lastMessageUserId")
    public long lastMessageUserId;
    @ColumnInfo(name = "lastMessageBody")
    public String lastMessageBody;
    @ColumnInfo(name = "lastMessageTimestamp")
    public long lastMessageTimestamp;

    @ColumnInfo(name = "infoTimestamp")
    public long infoTimestamp;

    // Room maps every field not marked @Ignore, so this is stored as a column too.
    @ColumnInfo(name = "lastReadMessageId")
    public long lastReadMessageId;

    public RoomEntity(long id, String name, String imageThumb,
                      long lastMessageId, long lastMessageUserId, String lastMessageBody, long lastMessageTimestamp,
                      long infoTimestamp) {
        this.id = id;
        this.name = name;
        this.imageThumb = imageThumb;
        this.lastMessageId = lastMessageId;
        this.lastMessageUserId = lastMessageUserId;
        this.lastMessageBody = lastMessageBody;
        this.lastMessageTimestamp = lastMessageTimestamp;
        this.infoTimestamp = infoTimestamp;
    }
}
