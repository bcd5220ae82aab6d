/*
 * Room data-access interface for the local chat tables: server messages and rooms, messages
 * waiting to be sent, per-room read positions, and a first-known timestamp. Message and room
 * inserts replace rows with the same key. Pending, visit and timestamp inserts ignore conflicts
 * and keep the existing row. The room listing joins rooms with visit history and the timestamp
 * table to derive each room's last read message id.
 */
package app.chat.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ChatDao {

    /**
     * With IGNORE, Room returns the new row id, or -1 when the insert was skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertPendingMessage(PendingMessageEntity msg);

    @Query("SELECT * FROM pendingMessages ORDER BY timestamp ASC")
    List<PendingMessageEntity> getAllPendingMessages();

    /**
     * LIKE compares ASCII letters case-insensitively and treats % and _ in the argument as
     * wildcards. Results come oldest first.
     */
    @Query("SELECT * FROM pendingMessages WHERE username LIKE :username ORDER BY timestamp ASC")
    List<PendingMessageEntity> getPendingMessagesByUsername(String username);

    @Query("DELETE FROM pendingMessages")
    void deletePendingMessages();

    @Delete
    void deletePendingMessage(PendingMessageEntity... entities);

    @Query("DELETE FROM firstTimestamp")
    void deleteFirstTimestamps();

    /**
     * Runs as a single SQL statement, so the count is raised without reading the row first. An
     * unknown id changes nothing.
     */
    @Query("UPDATE pendingMessages SET retryCount = retryCount + 1 WHERE id = :messageId")
    void incrementRetryCount(long messageId);

    @Query("SELECT * FROM pendingMessages WHERE id IN (SELECT MAX(id) FROM pendingMessages GROUP BY username)")
    List<PendingMessageEntity> getLatestPendingMessagePerUser();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertFirstTimestamp(FirstTimestampEntity msg);

    @Query("SELECT CASE WHEN firstKnownTimestamp IS NOT NULL THEN firstKnownTimestamp ELSE :fallback END FROM firstTimestamp LIMIT 1")
    long getFirstKnownTimestamp(long fallback);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertVisitHistory(VisitHistoryEntity visitHistory);

    @Query("DELETE FROM visitHistory WHERE roomId = :roomId")
    void deleteVisitHistoryForRoom(long roomId);

    @Query("DELETE FROM visitHistory")
    void deleteAllVisitHistory();

    @Query("SELECT * FROM visitHistory WHERE roomId IN (:roomIds)")
    List<VisitHistoryEntity> getVisitHistoryForRooms(List<Long> roomIds);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessages(List<MessageEntity> messages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRooms(List<RoomEntity> rooms);

    /**
     * The lastMessageId guard applies the update only for a newer message. With 50 stored, a call
     * with 48 or 50 leaves the row untouched, while 52 replaces all four fields.
     */
    @Query("UPDATE rooms SET lastMessageId = :lastMessageId, lastMessageUserId=:lastMessageUserId,lastMessageBody=:lastMessageBody, lastMessageTimestamp=:lastMessageTimestamp  WHERE id = :roomId AND lastMessageId<:lastMessageId")
    void updateRoomLastMessage(long roomId, long lastMessageId, long lastMessageUserId, String lastMessageBody, long lastMessageTimestamp);

    /**
     * Returns the number of rows changed. It is 0 both when the room has no visit row and when the
     * stored id is already equal or higher.
     */
    @Query("UPDATE visitHistory SET lastReadMessageId = :lastReadMessageId WHERE roomId = :roomId AND lastReadMessageId<:lastReadMessageId")
    int updateLastReadMessageId(long roomId, long lastReadMessageId);

    /**
     * The derived lastReadMessageId is the room's own lastMessageId when no firstTimestamp row
     * exists or firstKnownTimestamp is later than the room's last message, so such rooms count as
     * fully read. Otherwise it is the visit history value, or the constant 100 when the room has
     * no visit row. Example: firstKnownTimestamp 1000 and lastMessageTimestamp 900 give
     * lastMessageId. Rooms come newest message first.
     */
    @Query("SELECT r.*, " +
            "CASE" +
            "    WHEN f.firstKnownTimestamp IS NULL OR f.firstKnownTimestamp >r.lastMessageTimestamp THEN r.lastMessageId " +
            "    WHEN h.lastReadMessageId IS NOT NULL THEN h.lastReadMessageId" +
            "    ELSE 100 " +
            "END " +
            "   as lastReadMessageId " +
            "FROM rooms r " +
            "LEFT JOIN visitHistory h ON r.id = h.roomId " +
            "LEFT JOIN firstTimestamp f " +
            "ORDER BY lastMessageTimestamp DESC")
    List<RoomEntity> getRoomsWithReadState();

    /**
     * Takes the limit newest messages below maxMessageId, then reverses them into ascending order.
     * With ids 1 to 10, maxMessageId 8 and limit 3, the result is 5, 6, 7.
     */
    @Query("SELECT * FROM (SELECT * FROM messages WHERE roomId = :roomId AND id <:maxMessageId ORDER BY id DESC LIMIT :limit) sub ORDER BY id ASC")
    List<MessageEntity> getMessagesBefore(long roomId, long maxMessageId, int limit);

    /**
     * With ids 1 to 10, minMessageId 4 and limit 3, the result is 5, 6, 7 in ascending order.
     */
    @Query("SELECT * FROM (SELECT * FROM messages WHERE roomId = :roomId AND id >:minMessageId ORDER BY id ASC LIMIT :limit) sub ORDER BY id ASC")
    List<MessageEntity> getMessagesAfter(long roomId, long minMessageId, int limit);

    /**
     * The same descending-then-ascending pattern returns the newest limit messages in reading
     * order. Limit 3 over ids 1 to 10 gives 8, 9, 10.
     */
    @Query("SELECT * FROM (SELECT * FROM messages WHERE roomId = :roomId ORDER BY id DESC LIMIT :limit) sub ORDER BY id ASC")
    List<MessageEntity> getLatestMessages(long roomId, int limit);

    @Query("DELETE FROM rooms WHERE id = :roomId")
    void deleteRoom(long roomId);

    @Query("DELETE FROM rooms")
    void deleteAllRooms();

    @Query("DELETE FROM messages WHERE roomId=:roomId")
    void deleteMessagesInRoom(long roomId);

    @Query("DELETE FROM messages")
    void deleteAllMessages();

    /**
     * Uses LIKE matching, as in getPendingMessagesByUsername.
     */
    @Query("SELECT id FROM rooms WHERE name LIKE :roomName LIMIT 1")
    long getRoomIdByName(String roomName);

    @Query("SELECT id FROM messages WHERE roomId=:roomId ORDER BY id DESC LIMIT 1")
    long getLatestMessageIdInRoom(long roomId);
}
