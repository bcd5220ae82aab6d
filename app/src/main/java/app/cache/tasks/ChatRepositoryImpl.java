package app.cache.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.cache.model2.CacheItem;
import app.cache.model2.Index2;
import app.cache.model2.ItemList;
import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;
import app.chat.data.RemoteChatApi;
import app.chat.db.dao.ChatDao;
import app.chat.db.dao.EntityMapper;
import app.chat.db.dao.FirstTimestampEntity;
import app.chat.db.dao.MessageEntity;
import app.chat.db.dao.PendingMessageEntity;
import app.chat.db.dao.RoomEntity;
import app.chat.db.dao.VisitHistoryEntity;
import app.clock.Clock;
import app.core.error.CodedApiException;

import core.app.chat.data.ChatMessage;

/**
 * ChatRepository over the chat database (ChatDao) and the chat server (RemoteChatApi).
 * Rooms are cache items (see ChatJsonParser.parseRoom), messages are SortableKeys (message id,
 * room id, user id, text, timestamp) and outgoing messages waiting to be sent are RoomInfos
 * (id, previous message id, username, text, timestamp, retry count).
 */
public class ChatRepositoryImpl implements ChatRepository {
    public final ChatDao dao;
    public final RemoteChatApi api;
    public final EntityMapper mapper;
    public final Clock clock;

    public ChatRepositoryImpl(ChatDao dao, RemoteChatApi api, EntityMapper mapper, Clock clock) {
        this.dao = dao;
        this.api = api;
        this.mapper = mapper;
        this.clock = clock;
    }

    // ==================== outgoing messages ====================

    /**
     * Queues a message to username, sent after lastKnownMessageId, and returns it.
     */
    @Override
    public RoomInfo findRoom(String username, String message, long lastKnownMessageId) {
        final long timestamp = clock.getCurrentTimeSeconds();
        final long id = dao.insertPendingMessage(new PendingMessageEntity(0, lastKnownMessageId, username, message, timestamp, 0));
        return new RoomInfo(id, lastKnownMessageId, username, message, timestamp, 0);
    }

    @Override
    public List<RoomInfo> allRooms() {
        return mapper.toPendingMessages(dao.getAllPendingMessages());
    }

    @Override
    public List<RoomInfo> findRoomsByName(String name) {
        return mapper.toPendingMessages(dao.getPendingMessagesByUsername(name));
    }

    /**
     * The message went out (or was dropped): it leaves the queue.
     */
    @Override
    public void markSynced(RoomInfo room) {
        dao.deletePendingMessage(new PendingMessageEntity(room.id, room.count, room.title, room.url, room.timestamp, room.level));
    }

    @Override
    public void markPending(RoomInfo room) {
        dao.incrementRetryCount(room.id);
    }

    // ==================== rooms ====================

    /**
     * Fetches a page of rooms from the server, stores it, and returns those rooms with their
     * local read state.
     */
    @Override
    public ItemList loadRooms(int offset, int limit, long minTimestamp) throws CodedApiException {
        final ItemList remote = api.fetchRooms(offset, limit, minTimestamp);
        storeRooms(remote);
        final Set<Long> ids = new HashSet<>();
        for (CacheItem item : remote) {
            ids.add(item.id);
        }
        final ItemList result = new ItemList(remote.timestamp);
        for (CacheItem item : readRooms()) {
            if (ids.contains(item.id)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public ItemList cacheItems() {
        final List<CacheItem> rooms = readRooms();
        long timestamp = 0;
        for (CacheItem item : rooms) {
            timestamp = Math.max(timestamp, item.size);
        }
        return new ItemList(rooms, timestamp);
    }

    public final void storeRooms(ItemList rooms) {
        // Messages older than the first list ever fetched count as read.
        dao.insertFirstTimestamp(new FirstTimestampEntity(1, rooms.timestamp));
        final List<RoomEntity> entities = new ArrayList<>(rooms.size());
        for (CacheItem item : rooms) {
            final SortableKey last = item.version;
            final RoomEntity entity = new RoomEntity(item.id, item.key, item.title, last.startTime, last.id, last.name,
                    last.length, item.size);
            entity.lastReadMessageId = item.expiresAt;
            entities.add(entity);
        }
        dao.insertRooms(entities);
    }

    public final List<CacheItem> readRooms() {
        final List<RoomEntity> rooms = dao.getRoomsWithReadState();
        final List<CacheItem> result = new ArrayList<>(rooms.size());
        for (RoomEntity room : rooms) {
            final SortableKey last = new SortableKey(room.lastMessageId, room.id, room.lastMessageUserId,
                    room.lastMessageBody, room.lastMessageTimestamp);
            result.add(new CacheItem(room.id, room.name, room.imageThumb, last, room.lastReadMessageId, room.infoTimestamp));
        }
        return result;
    }

    /**
     * Local room id for the room with user name; when unknown locally the server is asked and the
     * room stored. Zero or less means there is no such room yet.
     */
    @Override
    public long roomIdByName(String name) throws CodedApiException {
        final long local = dao.getRoomIdByName(name);
        if (local > 0) {
            return local;
        }
        final CacheItem room;
        try {
            room = api.fetchRoomByName(name);
        } catch (CodedApiException e) {
            // 4006: no message went between the two users yet, so there is no room.
            if (e.matches(4006)) {
                return 0;
            }
            throw e;
        }
        storeRooms(new ItemList(Collections.singletonList(room), room.size));
        return room.id;
    }

    @Override
    public void invalidate() {
        dao.deleteAllRooms();
        dao.deleteAllMessages();
        dao.deleteAllVisitHistory();
        dao.deletePendingMessages();
        dao.deleteFirstTimestamps();
    }

    // ==================== messages ====================

    @Override
    public long lastSyncTime(long roomId) {
        return dao.getLatestMessageIdInRoom(roomId);
    }

    /**
     * Stores messages of room id and moves the room's last message forward.
     */
    @Override
    public void storeEntries(long id, List<SortableKey> items) {
        final List<MessageEntity> entities = new ArrayList<>(items.size());
        SortableKey last = null;
        for (SortableKey key : items) {
            entities.add(new MessageEntity(key.startTime, key.endTime, key.id, key.name, key.length));
            if (last == null || key.startTime > last.startTime) {
                last = key;
            }
        }
        dao.insertMessages(entities);
        if (last != null) {
            dao.updateRoomLastMessage(id, last.startTime, last.id, last.name, last.length);
        }
    }

    /**
     * Messages older than maxId (the newest ones when maxId is 0 or less), as the server has them;
     * they are kept in the database too.
     */
    @Override
    public List<SortableKey> loadEntriesBefore(long id, int limit, long maxId, boolean newest) throws CodedApiException {
        final List<SortableKey> result = api.fetchMessagesBefore(id, limit, maxId);
        if (!result.isEmpty()) {
            storeEntries(id, result);
        }
        markRead(id, result);
        return result;
    }

    /**
     * Newer messages (newest true): those after minId (the latest ones when minId is 0 or less),
     * fetched from the server first. Older ones (newest false, as the list asks when scrolled up):
     * those before minId, as loadEntriesBefore gives them.
     */
    @Override
    public List<SortableKey> loadEntriesAfter(long id, int limit, long minId, boolean newest) throws CodedApiException {
        if (!newest) {
            return loadEntriesBefore(id, limit, minId, false);
        }
        final List<SortableKey> remote = api.fetchMessagesAfter(id, limit, minId);
        if (!remote.isEmpty()) {
            storeEntries(id, remote);
        }
        final List<MessageEntity> local = minId > 0 ? dao.getMessagesAfter(id, minId, limit) : dao.getLatestMessages(id, limit);
        final List<SortableKey> result = mapper.toMessages(local);
        markRead(id, result);
        return result;
    }

    /**
     * Shown messages count as read up to the newest of them.
     */
    public final void markRead(long roomId, List<SortableKey> shown) {
        if (!shown.isEmpty()) {
            updateRange(roomId, shown.get(shown.size() - 1).startTime);
        }
    }

    /**
     * Records messageId as the last read message of roomId (never moving backwards).
     */
    @Override
    public void updateRange(long roomId, long messageId) {
        dao.insertVisitHistory(new VisitHistoryEntity(roomId, messageId));
        dao.updateLastReadMessageId(roomId, messageId);
    }

    /**
     * The room's cached messages are out of date: they are dropped and read again.
     */
    @Override
    public void markTimedOut(long roomId) {
        dao.deleteMessagesInRoom(roomId);
    }

    // ==================== preferences ====================

    @Override
    public Index2 fetchIndex() throws CodedApiException {
        return api.fetchPreferences();
    }

    @Override
    public Index2 refreshIndex(Index2 index) throws CodedApiException {
        return api.updatePreferences(index);
    }

    // ==================== notifications ====================

    @Override
    public List<ChatMessage> getPendingMessages() throws CodedApiException {
        final ItemList rooms = api.fetchRooms(0, 100, 0);
        storeRooms(rooms);
        final List<ChatMessage> result = new ArrayList<>();
        for (CacheItem room : readRooms()) {
            if (room.isAlive()) {
                final SortableKey last = room.version;
                result.add(new ChatMessage(room.id, room.key, last.startTime, last.id, last.name, last.length));
            }
        }
        return result;
    }
}
