/*
 * Declares the storage layer the chat tasks use: room lookups and status marks, entry paging
 * before and after an anchor, index fetches and stored sync ranges. ChatManager drives sync
 * through allRooms, roomIdByName, lastSyncTime, storeEntries and the mark methods, while the list
 * and message loaders read it from background tasks.
 */
package app.cache.tasks;

import app.cache.model2.Index2;
import app.cache.model2.ItemList;
import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;
import app.core.error.CodedApiException;

import core.app.chat.data.ChatMessage;

import java.util.List;

public interface ChatRepository {
    RoomInfo findRoom(String category, String name, long id);

    ItemList loadRooms(int filter, int limit, long count) throws CodedApiException;

    long lastSyncTime(long id);

    Index2 refreshIndex(Index2 index) throws CodedApiException;

    Index2 fetchIndex() throws CodedApiException;

    void invalidate();

    void storeEntries(long id, List<SortableKey> items);

    List<SortableKey> loadEntriesBefore(long id, int limit, long timestamp, boolean rtl) throws CodedApiException;

    void markSynced(RoomInfo room);

    ItemList cacheItems();

    List<SortableKey> loadEntriesAfter(long id, int limit, long timestamp, boolean rtl) throws CodedApiException;

    void updateRange(long start, long end);

    /**
     * ChatManager.fetchChat treats a value of zero or below as no local chat and creates the room
     * remotely.
     */
    long roomIdByName(String name) throws CodedApiException;

    List<RoomInfo> findRoomsByName(String name);

    void markTimedOut(long id);

    void markPending(RoomInfo room);

    List<RoomInfo> allRooms();

    /**
     * Refreshes the room list and returns the last message of every room with unread messages,
     * for the chat notification.
     */
    List<ChatMessage> getPendingMessages() throws CodedApiException;
}
