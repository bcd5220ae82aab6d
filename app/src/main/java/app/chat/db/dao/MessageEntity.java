/*
 * Stored chat message keyed by the id it is given rather than a generated one. Under the DAO's
 * REPLACE strategy, inserting a message with an existing id replaces that row. The roomId index
 * backs the per-room paging and deletion queries.
 */
package app.chat.db.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "messages",
        indices = @Index(value = "roomId"))
public class MessageEntity {
    @PrimaryKey
    public long id;

    @ColumnInfo(name = "roomId")
    public long roomId;

    @ColumnInfo(name = "userId")
    public long userId;

    /**
     * The field is named body but the column is messageBody, and SQL must use the column name.
     */
    @ColumnInfo(name = "messageBody")
    public String body;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    public MessageEntity(long id, long roomId, long userId, String body, long timestamp) {
        this.id = id;
        this.roomId = roomId;
        this.userId = userId;
        this.body = body;
        this.timestamp = timestamp;
    }
}
