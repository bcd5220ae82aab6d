/*
 * Row of the firstTimestamp table. The DAO reads firstKnownTimestamp from one row and compares it
 * with each room's last message time when deriving read state.
 */
package app.chat.db.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "firstTimestamp")
public class FirstTimestampEntity {
    @PrimaryKey
    public long id;
    @ColumnInfo(name = "firstKnownTimestamp")
    public long firstKnownTimestamp;

    public FirstTimestampEntity(long id, long firstKnownTimestamp) {
        this.id = id;
        this.firstKnownTimestamp = firstKnownTimestamp;
    }
}
