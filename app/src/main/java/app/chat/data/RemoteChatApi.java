/*
 * Declares every call the app makes to the chat server, and each one except logout reports failure
 * as CodedApiException. Rooms are paged by offset and count above a minimum timestamp, messages
 * are fetched in batches before or after a known message id, and sending a message or creating a
 * room returns a PageGroup.
 */
package app.chat.data;

import java.util.List;

import app.cache.model2.CacheItem;
import app.cache.model2.Index2;
import app.cache.model2.ItemList;
import app.cache.model2.PageGroup;
import app.cache.model2.SortableKey;
import app.core.error.CodedApiException;

/**
 * The chat server: rooms, chat preferences and messages. ChatRoomRemoteSource implements it over
 * HTTP.
 */
public interface RemoteChatApi {
    ItemList fetchRooms(int offset, int quantity, long minTimestamp) throws CodedApiException;

    CacheItem fetchRoomByName(String username) throws CodedApiException;

    Index2 updatePreferences(Index2 chatPreference) throws CodedApiException;

    Index2 fetchPreferences() throws CodedApiException;

    void logout();

    List<SortableKey> fetchMessagesAfter(long roomId, int limit, long minId) throws CodedApiException;

    List<SortableKey> fetchMessagesBefore(long roomId, int limit, long maxId) throws CodedApiException;

    PageGroup sendMessage(long roomId, String text, long lastKnownMessageId) throws CodedApiException;

    PageGroup createRoomRemote(String userName, String message) throws CodedApiException;
}
