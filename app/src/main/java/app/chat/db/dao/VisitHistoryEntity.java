/*
 * Per-room read position keyed by roomId, so each room has at most one row. An ignored insert
 * keeps the existing row, and updateLastReadMessageId only moves the value forward.
 */
package app.chat.db.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "visitHistory")
public class VisitHistoryEntity {
    @PrimaryKey
    public long roomId;
    @ColumnInfo(name = "lastReadMessageId")
    public long lastReadMessageId;

    public VisitHistoryEntity(long roomId, long lastReadMessageId) {
        this.roomId = roomId;
        this.lastReadMessageId = lastReadMessageId;
    }
}
