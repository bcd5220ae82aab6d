/*
 * Message queued locally for sending to a user. Room generates the ids, so passing 0 lets the
 * database assign one. The rising id order is what picks each user's latest entry. The username
 * and timestamp indices serve the per-user and oldest-first queries.
 */
package app.chat.db.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "pendingMessages",
        indices = {
                @Index("username"),
                @Index(value = "timestamp")
        })
public class PendingMessageEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "username")
    public String username;

    @ColumnInfo(name = "messageBody")
    public String messageBody;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "previousMessageId")
    public long previousMessageId;

    // Raised in place by the DAO's incrementRetryCount.
    @ColumnInfo(name = "retryCount")
    public int retryCount;

    public PendingMessageEntity(long id, long previousMessageId, String username, String message,
                                long timestamp, int retryCount) {
        this.id = id;
        this.username = username;
        this.messageBody = message;
        this.timestamp = timestamp;
        this.previousMessageId = previousMessageId;
        this.retryCount = retryCount;
    }
}
