/*
 * Keeps the chat's local state in SQLite through Room's low-level API: messages waiting to be
 * sent, the first known timestamp, per-room read positions, and cached rooms with their messages.
 * Each write runs in its own transaction, which is committed only after the statement has
 * returned, so an exception rolls the write back. Reads go through queryLong or the cursor
 * mappers. Every entry point first asserts that it is not inside a suspending transaction. Rooms
 * get their read position from a join of rooms, visitHistory and firstTimestamp.
 */
package app.chat.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ChatDao over the chat database, written out by hand with the SQL of ChatDao's annotations.
 */
public final class ChatDaoImpl implements ChatDao {
    public final RoomDatabase db;

    public ChatDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    // ==================== helpers ====================

    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        // bindString does not accept null, so a null value is bound as SQL NULL instead.
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    private static void closeQuietly(SupportSQLiteStatement stmt) {
        try {
            stmt.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Compiles one statement, binds the arguments in order and runs it in its own transaction. It
     * returns the new row id, or -1 when no row was inserted, as when INSERT OR IGNORE meets a
     * conflict.
     */
    private long insert(String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = db.compileStatement(sql);
        // setTransactionSuccessful is reached only if executeInsert returned, so an exception ends
        // the transaction without committing.
        db.beginTransaction();
        try {
            bindAll(stmt, args);
            final long id = stmt.executeInsert();
            db.setTransactionSuccessful();
            return id;
        } finally {
            // endTransaction runs on every path and before the statement is closed, so a failed
            // insert never leaves the transaction open.
            db.endTransaction();
            closeQuietly(stmt);
        }
    }

    /**
     * Same shape as insert, for UPDATE and DELETE; it returns the number of rows changed, 0 when
     * none matched.
     */
    private int update(String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = db.compileStatement(sql);
        db.beginTransaction();
        try {
            bindAll(stmt, args);
            final int rows = stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return rows;
        } finally {
            db.endTransaction();
            closeQuietly(stmt);
        }
    }

    /**
     * Binds args to placeholders 1..n in order: null as NULL, a String as text and anything else
     * through Number.longValue, so every argument must be null, a String or a Number. For example
     * (5, "bob", null) binds 5, 'bob' and NULL to ?1, ?2 and ?3.
     */
    private static void bindAll(SupportSQLiteStatement stmt, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            final Object arg = args[i];
            if (arg == null) {
                stmt.bindNull(i + 1);
            } else if (arg instanceof String) {
                stmt.bindString(i + 1, (String) arg);
            } else {
                stmt.bindLong(i + 1, ((Number) arg).longValue());
            }
        }
    }

    /**
     * Reads column 0 of the first row. A NULL value also gives 0, so a stored 0, a NULL and no row
     * all look the same to callers.
     */
    private long queryLong(String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        final Cursor cursor = db.query(sql, args);
        try {
            // Like Room: no row gives 0.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    /**
     * The column is looked up by name and throws if the query lacks it; a NULL column becomes a
     * Java null.
     */
    private static String getString(Cursor c, String column) {
        final int index = c.getColumnIndexOrThrow(column);
        return c.isNull(index) ? null : c.getString(index);
    }

    private static long getLong(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    /**
     * Maps every row to an entity. The constructor takes id, previousMessageId, username,
     * messageBody, timestamp and then retryCount narrowed to int, which is not the column order
     * used by the insert.
     */
    private List<PendingMessageEntity> queryPending(String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        final Cursor c = db.query(sql, args);
        try {
            final List<PendingMessageEntity> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(new PendingMessageEntity(getLong(c, "id"), getLong(c, "previousMessageId"),
                        getString(c, "username"), getString(c, "messageBody"), getLong(c, "timestamp"),
                        (int) getLong(c, "retryCount")));
            }
            return result;
        } finally {
            c.close();
        }
    }

    private List<MessageEntity> queryMessages(String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        final Cursor c = db.query(sql, args);
        try {
            final List<MessageEntity> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(new MessageEntity(getLong(c, "id"), getLong(c, "roomId"), getLong(c, "userId"),
                        getString(c, "messageBody"), getLong(c, "timestamp")));
            }
            return result;
        } finally {
            c.close();
        }
    }

    // ==================== pending messages ====================

    @Override
    public long insertPendingMessage(PendingMessageEntity msg) {
        // id 0 lets SQLite assign a new one (AUTOINCREMENT).
        return insert("INSERT OR IGNORE INTO `pendingMessages` (`id`,`username`,`messageBody`,`timestamp`,`previousMessageId`,`retryCount`) VALUES (nullif(?, 0),?,?,?,?,?)",
                msg.id, msg.username, msg.messageBody, msg.timestamp, msg.previousMessageId, msg.retryCount);
    }

    @Override
    public List<PendingMessageEntity> getAllPendingMessages() {
        return queryPending("SELECT * FROM pendingMessages ORDER BY timestamp ASC");
    }

    @Override
    public List<PendingMessageEntity> getPendingMessagesByUsername(String username) {
        // LIKE matches case-insensitively for ASCII letters and treats % or _ in username as
        // wildcards; results come oldest timestamp first.
        return queryPending("SELECT * FROM pendingMessages WHERE username LIKE ? ORDER BY timestamp ASC", username);
    }

    @Override
    public void deletePendingMessages() {
        update("DELETE FROM pendingMessages");
    }

    @Override
    public void deletePendingMessage(PendingMessageEntity... entities) {
        // One compiled DELETE is rebound to each entity's id in turn, and all the deletions commit
        // together in one transaction. Ids not in the table change nothing, and an empty argument
        // list commits an empty transaction.
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = db.compileStatement("DELETE FROM `pendingMessages` WHERE `id` = ?");
        db.beginTransaction();
        try {
            for (PendingMessageEntity entity : entities) {
                stmt.bindLong(1, entity.id);
                stmt.executeUpdateDelete();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeQuietly(stmt);
        }
    }

    @Override
    public void deleteFirstTimestamps() {
        update("DELETE FROM firstTimestamp");
    }

    @Override
    public void incrementRetryCount(long messageId) {
        // The increment happens in SQL, so each call adds exactly one without reading the count
        // first; an unknown id changes nothing.
        update("UPDATE pendingMessages SET retryCount = retryCount + 1 WHERE id = ?", messageId);
    }

    @Override
    public List<PendingMessageEntity> getLatestPendingMessagePerUser() {
        // The subquery keeps the highest id per username, so each user with waiting messages
        // yields exactly one row. The result has no ORDER BY.
        return queryPending("SELECT * FROM pendingMessages WHERE id IN (SELECT MAX(id) FROM pendingMessages GROUP BY username)");
    }

    // ==================== first timestamp and visit history ====================

    @Override
    public long insertFirstTimestamp(FirstTimestampEntity msg) {
        // OR IGNORE keeps a row that is already present when the new one conflicts with it, so a
        // later call cannot replace the stored timestamp; in that case the result is -1.
        return insert("INSERT OR IGNORE INTO `firstTimestamp` (`id`,`firstKnownTimestamp`) VALUES (?,?)",
                msg.id, msg.firstKnownTimestamp);
    }

    @Override
    public long getFirstKnownTimestamp(long fallback) {
        // fallback is used only when a row exists and holds NULL. An empty firstTimestamp table
        // has no row, so queryLong returns 0 instead of fallback.
        return queryLong("SELECT CASE WHEN firstKnownTimestamp IS NOT NULL THEN firstKnownTimestamp ELSE ? END FROM firstTimestamp LIMIT 1", fallback);
    }

    @Override
    public long insertVisitHistory(VisitHistoryEntity visitHistory) {
        // A conflicting row is left as it is and -1 is returned; moving an existing read position
        // is done by updateLastReadMessageId.
        return insert("INSERT OR IGNORE INTO `visitHistory` (`roomId`,`lastReadMessageId`) VALUES (?,?)",
                visitHistory.roomId, visitHistory.lastReadMessageId);
    }

    @Override
    public void deleteVisitHistoryForRoom(long roomId) {
        update("DELETE FROM visitHistory WHERE roomId = ?", roomId);
    }

    @Override
    public void deleteAllVisitHistory() {
        update("DELETE FROM visitHistory");
    }

    @Override
    public List<VisitHistoryEntity> getVisitHistoryForRooms(List<Long> roomIds) {
        // Builds one placeholder per id, so three ids give IN (?,?,?) and the Long values bind in
        // list order. An empty list gives IN ().
        final StringBuilder sql = new StringBuilder("SELECT * FROM visitHistory WHERE roomId IN (");
        for (int i = 0; i < roomIds.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        db.assertNotSuspendingTransaction();
        final Cursor c = db.query(sql.toString(), roomIds.toArray());
        try {
            final List<VisitHistoryEntity> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(new VisitHistoryEntity(getLong(c, "roomId"), getLong(c, "lastReadMessageId")));
            }
            return result;
        } finally {
            c.close();
        }
    }

    // ==================== messages and rooms ====================

    @Override
    public void insertMessages(List<MessageEntity> messages) {
        // The whole list is written in one transaction with one reused statement. Because of OR
        // REPLACE, a message whose id already exists is overwritten with the new values.
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = db.compileStatement(
                "INSERT OR REPLACE INTO `messages` (`id`,`roomId`,`userId`,`messageBody`,`timestamp`) VALUES (?,?,?,?,?)");
        db.beginTransaction();
        try {
            for (MessageEntity m : messages) {
                stmt.bindLong(1, m.id);
                stmt.bindLong(2, m.roomId);
                stmt.bindLong(3, m.userId);
                bindString(stmt, 4, m.body);
                stmt.bindLong(5, m.timestamp);
                stmt.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeQuietly(stmt);
        }
    }

    @Override
    public void insertRooms(List<RoomEntity> rooms) {
        // Same batch pattern as insertMessages. An existing room is replaced whole, including its
        // stored lastReadMessageId, and getRoomsWithReadState reads its computed column instead of
        // that stored one.
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = db.compileStatement(
                "INSERT OR REPLACE INTO `rooms` (`id`,`name`,`imageThumb`,`lastMessageId`,`lastMessageUserId`,`lastMessageBody`,`lastMessageTimestamp`,`infoTimestamp`,`lastReadMessageId`) VALUES (?,?,?,?,?,?,?,?,?)");
        db.beginTransaction();
        try {
            for (RoomEntity r : rooms) {
                stmt.bindLong(1, r.id);
                bindString(stmt, 2, r.name);
                bindString(stmt, 3, r.imageThumb);
                stmt.bindLong(4, r.lastMessageId);
                stmt.bindLong(5, r.lastMessageUserId);
                bindString(stmt, 6, r.lastMessageBody);
                stmt.bindLong(7, r.lastMessageTimestamp);
                stmt.bindLong(8, r.infoTimestamp);
                stmt.bindLong(9, r.lastReadMessageId);
                stmt.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeQuietly(stmt);
        }
    }

    @Override
    public void updateRoomLastMessage(long roomId, long lastMessageId, long lastMessageUserId, String lastMessageBody, long lastMessageTimestamp) {
        // lastMessageId is bound twice, once as the new value and once in the guard, so the row
        // changes only when the new id is greater. With 10 stored, an update with 8 or 10 is
        // skipped and one with 12 applies.
        update("UPDATE rooms SET lastMessageId = ?, lastMessageUserId=?,lastMessageBody=?, lastMessageTimestamp=?  WHERE id = ? AND lastMessageId<?",
                lastMessageId, lastMessageUserId, lastMessageBody, lastMessageTimestamp, roomId, lastMessageId);
    }

    @Override
    public int updateLastReadMessageId(long roomId, long lastReadMessageId) {
        // Only moves a read position forward. It returns 0 when the room has no visitHistory row
        // or the stored id is already at least lastReadMessageId.
        return update("UPDATE visitHistory SET lastReadMessageId = ? WHERE roomId = ? AND lastReadMessageId<?",
                lastReadMessageId, roomId, lastReadMessageId);
    }

    @Override
    public List<RoomEntity> getRoomsWithReadState() {
        db.assertNotSuspendingTransaction();
        // A room counts as read up to its own last message when there is no first timestamp or the
        // first timestamp is later than its last message; otherwise it uses its visit history
        // value, or the constant 100 when it has none. For example, a first timestamp of 500 and a
        // last message at 400 give the last message id. firstTimestamp is joined with no ON
        // clause, so each room gets one row per firstTimestamp row, or a single row with NULLs
        // when that table is empty.
        final Cursor c = db.query("SELECT r.*, " +
                "CASE" +
                "    WHEN f.firstKnownTimestamp IS NULL OR f.firstKnownTimestamp >r.lastMessageTimestamp THEN r.lastMessageId " +
                "    WHEN h.lastReadMessageId IS NOT NULL THEN h.lastReadMessageId" +
                "    ELSE 100 " +
                "END " +
                "   as lastReadMessageId " +
                "FROM rooms r " +
                "LEFT JOIN visitHistory h ON r.id = h.roomId " +
                "LEFT JOIN firstTimestamp f " +
                "ORDER BY lastMessageTimestamp DESC", new Object[0]);
        try {
            // r.* also has a lastReadMessageId column; the computed one is the last column.
            final int readIndex = c.getColumnCount() - 1;
            final List<RoomEntity> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                // The constructor takes no read position, so the computed column is set on the
                // field afterwards.
                final RoomEntity room = new RoomEntity(getLong(c, "id"), getString(c, "name"), getString(c, "imageThumb"),
                        getLong(c, "lastMessageId"), getLong(c, "lastMessageUserId"), getString(c, "lastMessageBody"),
                        getLong(c, "lastMessageTimestamp"), getLong(c, "infoTimestamp"));
                room.lastReadMessageId = c.getLong(readIndex);
                result.add(room);
            }
            return result;
        } finally {
            c.close();
        }
    }

    @Override
    public List<MessageEntity> getMessagesBefore(long roomId, long maxMessageId, int limit) {
        // The inner query takes the limit newest messages below maxMessageId, and the outer query
        // puts them back in ascending order. With ids 1 to 10, maxMessageId 8 and limit 3, the
        // result is 5, 6, 7.
        return queryMessages("SELECT * FROM (SELECT * FROM messages WHERE roomId = ? AND id <? ORDER BY id DESC LIMIT ?) sub ORDER BY id ASC",
                roomId, maxMessageId, limit);
    }

    @Override
    public List<MessageEntity> getMessagesAfter(long roomId, long minMessageId, int limit) {
        // The inner query already takes the oldest messages above minMessageId in ascending order.
        // With ids 1 to 10, minMessageId 3 and limit 2, the result is 4, 5.
        return queryMessages("SELECT * FROM (SELECT * FROM messages WHERE roomId = ? AND id >? ORDER BY id ASC LIMIT ?) sub ORDER BY id ASC",
                roomId, minMessageId, limit);
    }

    @Override
    public List<MessageEntity> getLatestMessages(long roomId, int limit) {
        // Returns the limit newest messages of the room, oldest first; with ids 1 to 10 and limit
        // 3, that is 8, 9, 10.
        return queryMessages("SELECT * FROM (SELECT * FROM messages WHERE roomId = ? ORDER BY id DESC LIMIT ?) sub ORDER BY id ASC",
                roomId, limit);
    }

    @Override
    public void deleteRoom(long roomId) {
        update("DELETE FROM rooms WHERE id = ?", roomId);
    }

    @Override
    public void deleteAllRooms() {
        update("DELETE FROM rooms");
    }

    @Override
    public void deleteMessagesInRoom(long roomId) {
        update("DELETE FROM messages WHERE roomId=?", roomId);
    }

    @Override
    public void deleteAllMessages() {
        update("DELETE FROM messages");
    }

    @Override
    public long getRoomIdByName(String roomName) {
        // LIKE compares case-insensitively for ASCII and treats % and _ as wildcards; a name with
        // no matching room gives 0.
        return queryLong("SELECT id FROM rooms WHERE name LIKE ? LIMIT 1", roomName);
    }

    @Override
    public long getLatestMessageIdInRoom(long roomId) {
        // Gives the highest message id stored for the room, or 0 when it has none.
        return queryLong("SELECT id FROM messages WHERE roomId=? ORDER BY id DESC LIMIT 1", roomId);
    }
}
