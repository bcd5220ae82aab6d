/*
 * Concrete Room database behind ChatDatabase. It supplies the open helper whose delegate creates,
 * drops and validates the five chat tables, an invalidation tracker over those tables, and one
 * lazily built ChatDaoImpl. On a fresh file RoomOpenHelper calls createAllTables and then
 * onCreate. On an existing file it checks the stored identity hash and may call onValidateSchema
 * to compare the live tables with the shape expected here. onOpen records the handle and starts
 * invalidation tracking, and registered callbacks hear about creation, opening and destructive
 * migration. clearAllTables empties all five tables in one transaction and then compacts the file.
 */
package com.pelrano.memedroid.chat;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.db.dao.ChatDao;
import app.chat.db.dao.ChatDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ChatDatabase_Impl extends ChatDatabase {

    /**
     * Volatile so the unlocked first read in chatDao sees a fully built instance published by
     * another thread.
     */
    public volatile ChatDao chatDao;

    /**
     * Double-checked locking: once the field is set, the fast path returns without locking, and
     * the synchronized re-check makes two racing threads share one ChatDaoImpl.
     */
    public ChatDao chatDao() {
        if (this.chatDao != null) {
            return this.chatDao;
        }
        synchronized (this) {
            if (this.chatDao == null) {
                this.chatDao = new ChatDaoImpl(this);
            }
            return this.chatDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was configured to allow
        // main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction. If any delete throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so either every
            // table is emptied or none is.
            super.beginTransaction();
            database.execSQL("DELETE FROM `messages`");
            database.execSQL("DELETE FROM `pendingMessages`");
            database.execSQL("DELETE FROM `rooms`");
            database.execSQL("DELETE FROM `visitHistory`");
            database.execSQL("DELETE FROM `firstTimestamp`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even after a failed delete, and checkpoints the write-ahead log
            // into the main file before VACUUM can shrink it.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while one is still open on
            // this connection, for example an outer transaction.
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so no shadow tables or views are mapped and only the five named
        // tables are tracked for changes.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "messages", "pendingMessages", "rooms", "visitHistory",
                "firstTimestamp");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 23 must match the @Database version. RoomOpenHelper compares it
        // with the file's stored version to decide whether a migration is needed.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(23) {

            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // These column definitions must stay in step with the expected ones in
                // onValidateSchema. If they differ, validating a file created here reports a
                // mismatch.
                database.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `messageBody` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_roomId` ON `messages` (`roomId`)");
                // AUTOINCREMENT keeps SQLite from reusing ids of deleted pending rows; new rows
                // always get an id above any id used before.
                database.execSQL("CREATE TABLE IF NOT EXISTS `pendingMessages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `messageBody` TEXT, `timestamp` INTEGER NOT NULL, `previousMessageId` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_pendingMessages_username` ON `pendingMessages` (`username`)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_pendingMessages_timestamp` ON `pendingMessages` (`timestamp`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `rooms` (`id` INTEGER NOT NULL, `name` TEXT, `imageThumb` TEXT, `lastMessageId` INTEGER NOT NULL, `lastMessageUserId` INTEGER NOT NULL, `lastMessageBody` TEXT, `lastMessageTimestamp` INTEGER NOT NULL, `infoTimestamp` INTEGER NOT NULL, `lastReadMessageId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_rooms_name` ON `rooms` (`name`)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_rooms_lastMessageId` ON `rooms` (`lastMessageId`)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_rooms_lastMessageTimestamp` ON `rooms` (`lastMessageTimestamp`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `visitHistory` (`roomId` INTEGER NOT NULL, `lastReadMessageId` INTEGER NOT NULL, PRIMARY KEY(`roomId`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `firstTimestamp` (`id` INTEGER NOT NULL, `firstKnownTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds the schema identity hash in a single fixed row.
                // RoomOpenHelper reads it on later opens to detect a file built for a different
                // schema.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f0d5ba782840e1ba60fa723294bdc46')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                // Used on a destructive migration: the five tables are dropped and then the
                // callbacks are told, after which RoomOpenHelper recreates the tables.
                database.execSQL("DROP TABLE IF EXISTS `messages`");
                database.execSQL("DROP TABLE IF EXISTS `pendingMessages`");
                database.execSQL("DROP TABLE IF EXISTS `rooms`");
                database.execSQL("DROP TABLE IF EXISTS `visitHistory`");
                database.execSQL("DROP TABLE IF EXISTS `firstTimestamp`");
                List<RoomDatabase.Callback> mCallbacks = ChatDatabase_Impl.this.mCallbacks;
                // With no registered callbacks, dropping the tables is the only action.
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ChatDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(database);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                // Only reached for a freshly created file, after createAllTables has built the
                // tables, so callbacks can write to them.
                List<RoomDatabase.Callback> mCallbacks = ChatDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ChatDatabase_Impl.this.mCallbacks.get(i).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase mDatabase) {
                // Stores the handle for the RoomDatabase base class and starts invalidation
                // tracking before user callbacks run, so they see a ready database.
                ChatDatabase_Impl.this.mDatabase = mDatabase;
                ChatDatabase_Impl.this.internalInitInvalidationTracker(mDatabase);
                List<RoomDatabase.Callback> mCallbacks = ChatDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ChatDatabase_Impl.this.mCallbacks.get(i).onOpen(mDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Drops Room's FTS sync triggers before migrations run, so altered tables do not
                // fire them.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                HashMap<String, TableInfo.Column> messagesColumns = new HashMap<>(5);
                // Arguments are column name, SQL type, NOT NULL flag, position in the primary key
                // (1 = first key column, 0 = not a key) and no default value. Here id is non-null
                // and the sole primary key column.
                messagesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                messagesColumns.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0, null, 1));
                messagesColumns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                // Nullable TEXT, matching messageBody declared without NOT NULL in
                // createAllTables.
                messagesColumns.put("messageBody", new TableInfo.Column("messageBody", "TEXT", false, 0, null, 1));
                messagesColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                // Empty because none of the five tables declares foreign keys.
                HashSet<TableInfo.ForeignKey> messagesForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> messagesIndices = new HashSet<>(1);
                // A non-unique index (false) on roomId alone, matching index_messages_roomId in
                // createAllTables.
                messagesIndices.add(new TableInfo.Index("index_messages_roomId", false, Arrays.asList("roomId")));
                TableInfo messagesExpected = new TableInfo("messages", messagesColumns, messagesForeignKeys, messagesIndices);
                TableInfo messagesFound = TableInfo.read(database, "messages");
                // A mismatch returns here, so the later tables are not checked.
                if (!messagesExpected.equals(messagesFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages(com.zalvarex.chat.data.persistence.ChatMessageEntity).\n Expected:\n" +
                            messagesExpected + "\n Found:\n" + messagesFound);
                }
                HashMap<String, TableInfo.Column> pendingColumns = new HashMap<>(6);
                pendingColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                pendingColumns.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
                pendingColumns.put("messageBody", new TableInfo.Column("messageBody", "TEXT", false, 0, null, 1));
                pendingColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                pendingColumns.put("previousMessageId", new TableInfo.Column("previousMessageId", "INTEGER", true, 0, null, 1));
                pendingColumns.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> pendingForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> pendingIndices = new HashSet<>(2);
                // Two separate single-column indices, one on username and one on timestamp, not
                // one composite index.
                pendingIndices.add(new TableInfo.Index("index_pendingMessages_username", false, Arrays.asList("username")));
                pendingIndices.add(new TableInfo.Index("index_pendingMessages_timestamp", false, Arrays.asList("timestamp")));
                TableInfo pendingExpected = new TableInfo("pendingMessages", pendingColumns, pendingForeignKeys, pendingIndices);
                TableInfo pendingFound = TableInfo.read(database, "pendingMessages");
                if (!pendingExpected.equals(pendingFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "pendingMessages(com.zalvarex.chat.data.persistence.ChatPendingMessageEntity).\n Expected:\n" +
                            pendingExpected + "\n Found:\n" + pendingFound);
                }
                // The rooms table expects nine columns. name, imageThumb and lastMessageBody are
                // the only nullable ones.
                HashMap<String, TableInfo.Column> roomsColumns = new HashMap<>(9);
                roomsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                roomsColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                roomsColumns.put("imageThumb", new TableInfo.Column("imageThumb", "TEXT", false, 0, null, 1));
                roomsColumns.put("lastMessageId", new TableInfo.Column("lastMessageId", "INTEGER", true, 0, null, 1));
                roomsColumns.put("lastMessageUserId", new TableInfo.Column("lastMessageUserId", "INTEGER", true, 0, null, 1));
                roomsColumns.put("lastMessageBody", new TableInfo.Column("lastMessageBody", "TEXT", false, 0, null, 1));
                roomsColumns.put("lastMessageTimestamp", new TableInfo.Column("lastMessageTimestamp", "INTEGER", true, 0, null, 1));
                roomsColumns.put("infoTimestamp", new TableInfo.Column("infoTimestamp", "INTEGER", true, 0, null, 1));
                roomsColumns.put("lastReadMessageId", new TableInfo.Column("lastReadMessageId", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> roomsForeignKeys = new HashSet<>(0);
                // Three separate non-unique single-column indices on name, lastMessageId and
                // lastMessageTimestamp.
                HashSet<TableInfo.Index> roomsIndices = new HashSet<>(3);
                roomsIndices.add(new TableInfo.Index("index_rooms_name", false, Arrays.asList("name")));
                roomsIndices.add(new TableInfo.Index("index_rooms_lastMessageId", false, Arrays.asList("lastMessageId")));
                roomsIndices.add(new TableInfo.Index("index_rooms_lastMessageTimestamp", false, Arrays.asList("lastMessageTimestamp")));
                TableInfo roomsExpected = new TableInfo("rooms", roomsColumns, roomsForeignKeys, roomsIndices);
                TableInfo roomsFound = TableInfo.read(database, "rooms");
                if (!roomsExpected.equals(roomsFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "rooms(com.zalvarex.chat.data.persistence.ChatRoomEntity).\n Expected:\n" +
                            roomsExpected + "\n Found:\n" + roomsFound);
                }
                HashMap<String, TableInfo.Column> visitHistoryColumns = new HashMap<>(2);
                // roomId is itself the primary key, so visitHistory holds at most one row per
                // room.
                visitHistoryColumns.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, 1));
                visitHistoryColumns.put("lastReadMessageId", new TableInfo.Column("lastReadMessageId", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> visitHistoryForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> visitHistoryIndices = new HashSet<>(0);
                TableInfo visitHistoryExpected = new TableInfo("visitHistory", visitHistoryColumns, visitHistoryForeignKeys, visitHistoryIndices);
                TableInfo visitHistoryFound = TableInfo.read(database, "visitHistory");
                if (!visitHistoryExpected.equals(visitHistoryFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "visitHistory(com.zalvarex.chat.data.persistence.ChatVisitHistoryEntity).\n Expected:\n" +
                            visitHistoryExpected + "\n Found:\n" + visitHistoryFound);
                }
                HashMap<String, TableInfo.Column> firstTimestampColumns = new HashMap<>(2);
                // Keyed by id, with exactly one non-null firstKnownTimestamp per id.
                firstTimestampColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                firstTimestampColumns.put("firstKnownTimestamp", new TableInfo.Column("firstKnownTimestamp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> firstTimestampForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> firstTimestampIndices = new HashSet<>(0);
                TableInfo firstTimestampExpected = new TableInfo("firstTimestamp", firstTimestampColumns, firstTimestampForeignKeys, firstTimestampIndices);
                TableInfo firstTimestampFound = TableInfo.read(database, "firstTimestamp");
                if (!firstTimestampExpected.equals(firstTimestampFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "firstTimestamp(com.zalvarex.chat.data.persistence.FirstKnownTimestampEntity).\n Expected:\n" +
                            firstTimestampExpected + "\n Found:\n" + firstTimestampFound);
                }
                // Reached only when all five tables match their expected definitions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6f0d5ba782840e1ba60fa723294bdc46", "77ce8bb78ee5f6974be87d02d65f0b76");
        // Passes the database name through; a null name makes SupportSQLiteOpenHelper open an
        // in-memory database.
        SupportSQLiteOpenHelper.Configuration sqliteConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(helper).build();
        // Opening goes through the factory from the configuration, so a factory set on the Room
        // builder takes effect here.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfiguration);
    }
}
