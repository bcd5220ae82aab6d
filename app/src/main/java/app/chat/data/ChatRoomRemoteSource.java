/*
 * Wraps the chat HTTP endpoints. Each method appends a path to the chat base URL, builds an
 * ApiRequest and runs it through the executor, then turns the reply into cache model objects with
 * the JSON parser. Optional bounds such as timestamps and message ids are added only when
 * positive. The only mutable state is syncVersion: preference updates and logout increment it, and
 * the preference fetch sends it. Errors while reading fields from an already parsed reply are
 * rethrown as CodedApiException with code 3018. Exceptions from the executor, from toJson and from
 * the parser's own parse methods propagate as thrown.
 */
package app.chat.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.model2.CacheItem;
import app.cache.model2.Index2;
import app.cache.model2.ItemList;
import app.cache.model2.PageGroup;
import app.cache.model2.SortableKey;
import app.core.error.CodedApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.CacheConfig;
import app.core.request.RequestExecutor;

public class ChatRoomRemoteSource implements RemoteChatApi {
    public final RequestExecutor httpClient;
    public final ChatUrls urlProvider;
    public final ChatJsonParser responseHandler;
    // Bumped on preference changes and sent with preference requests
    public int syncVersion = 0;

    public ChatRoomRemoteSource(RequestExecutor httpClient,
                                ChatUrls urlProvider,
                                ChatJsonParser responseHandler) {
        this.httpClient = httpClient;
        this.urlProvider = urlProvider;
        this.responseHandler = responseHandler;
    }

    // ==================== ROOM AND PREFERENCE OPERATIONS ====================

    @Override
    public ItemList fetchRooms(int offset, int quantity, long minTimestamp) throws CodedApiException {
        String url = urlProvider.getChatUrl().concat("get_rooms");
        ApiRequest request = new ApiRequest(url);
        request.method = "get";
        request.putParam("offset", offset);
        request.putParam("quantity", quantity);
        // A minTimestamp of zero or less is left off the request entirely.
        if (minTimestamp > 0) {
            request.putParam("min_timestamp", minTimestamp);
        }
        ApiResponse response = httpClient.execute(request);
        ChatJsonParser parser = responseHandler;
        JSONObject object = parser.responseReader.toJson(response);
        try {
            // Every room in the page is stamped with the same value. It is the reply's "timestamp"
            // when present, otherwise the parser clock's current time in seconds.
            long timestamp = object.optLong("timestamp", parser.clock.getCurrentTimeSeconds());
            // A reply without a "rooms" array throws JSONException here and surfaces as code 3018.
            // An empty array yields an empty ItemList that still carries the timestamp.
            JSONArray rooms = object.getJSONArray("rooms");
            ItemList roomList = new ItemList(timestamp);
            for (int i = 0; i < rooms.length(); i++) {
                roomList.add(parser.parseRoom(timestamp, rooms.getJSONObject(i)));
            }
            return roomList;
        } catch (JSONException e) {
            throw new CodedApiException(3018, e);
        }
    }

    @Override
    public CacheItem fetchRoomByName(String username) throws CodedApiException {
        String url = urlProvider.getChatUrl().concat("get_room_with_user");
        ApiRequest request = new ApiRequest(url);
        request.method = "get";
        request.putParam("username", username);
        ApiResponse response = httpClient.execute(request);
        ChatJsonParser parser = responseHandler;
        JSONObject object = parser.responseReader.toJson(response);
        try {
            // Unlike fetchRooms, the room is always stamped with the local clock. A reply without
            // a "room" object becomes code 3018.
            return parser.parseRoom(parser.clock.getCurrentTimeSeconds(), object.getJSONObject("room"));
        } catch (JSONException e) {
            throw new CodedApiException(3018, e);
        }
    }

    @Override
    public Index2 updatePreferences(Index2 chatPreference) throws CodedApiException {
        String url = urlProvider.getChatUrl().concat("update_preferences");
        ApiRequest request = new ApiRequest(url);
        request.method = "post";
        // The ordinal of the preference's index maps onto receive_from: ordinals 0 and 2 are sent
        // unchanged and any other ordinal is sent as 1, so ordinal 3 sends 1.
        int mode = b.b.a.m.i.UnboxedEnums.ordinal(chatPreference.index);
        int receiveFrom;
        if (mode == 0) {
            receiveFrom = 0;
        } else if (mode == 2) {
            receiveFrom = 2;
        } else {
            receiveFrom = 1;
        }
        request.putParam("receive_from", receiveFrom);
        ApiResponse response = httpClient.execute(request);
        Index2 updatedSettings = responseHandler.parsePreferences(response);
        // Reached only if execute and parsePreferences both return without throwing, so a failed
        // update leaves the counter unchanged. The next fetchPreferences then sends a cpri one
        // higher than before.
        syncVersion++;
        return updatedSettings;
    }

    @Override
    public Index2 fetchPreferences() throws CodedApiException {
        String url = urlProvider.getChatUrl().concat("get_preferences");
        ApiRequest request = new ApiRequest(url);
        request.method = "get";
        CacheConfig cacheConfig = new CacheConfig();
        // TimeUnit converts five minutes to 300 seconds, which is narrowed to int for the cache
        // config.
        cacheConfig.maxAgeSeconds = (int) TimeUnit.MINUTES.toSeconds(5L);
        request.cacheConfig = cacheConfig;
        // Because the current syncVersion is sent, requests issued after an update or a logout
        // differ in their parameters from earlier ones.
        request.putParam("cpri", syncVersion);
        ApiResponse response = httpClient.execute(request);
        return responseHandler.parsePreferences(response);
    }

    @Override
    public void logout() {
        // Logout sends no request here. It only bumps syncVersion, so the next preference fetch
        // carries a new cpri value.
        syncVersion++;
    }

    // ==================== MESSAGE OPERATIONS ====================

    @Override
    public List<SortableKey> fetchMessagesAfter(long roomId, int limit, long minId) throws CodedApiException {
        String url = urlProvider.getChatUrl().concat("get_later_messages");
        ApiRequest request = new ApiRequest(url);
        request.method = "get";
        request.putParam("room_id", roomId);
        request.putParam("quantity", limit);
        // A minId of zero or less omits the lower bound from the request.
        if (minId > 0) {
            request.putParam("min_message_id", minId);
        }
        ApiResponse response = httpClient.execute(request);
        return responseHandler.parseMessages(response);
    }

    @Override
    public List<SortableKey> fetchMessagesBefore(long roomId, int limit, long maxId) throws CodedApiException {
        String url = urlProvider.getChatUrl().concat("get_previous_messages");
        ApiRequest request = new ApiRequest(url);
        request.method = "get";
        request.putParam("room_id", roomId);
        request.putParam("quantity", limit);
        // A maxId of zero or less omits the upper bound from the request.
        if (maxId > 0) {
            request.putParam("max_message_id", maxId);
        }
        ApiResponse response = httpClient.execute(request);
        return responseHandler.parseMessages(response);
    }

    @Override
    public PageGroup sendMessage(long roomId, String text,
                                 long lastKnownMessageId)
            throws CodedApiException {
        String url = urlProvider.getChatUrl().concat("send_message_to_room");
        ApiRequest request = new ApiRequest(url);
        request.method = "post";
        request.putParam("room_id", roomId);

        // A lastKnownMessageId of zero or less is not sent.
        if (lastKnownMessageId > 0) {
            request.putParam("last_known_message_id", lastKnownMessageId);
        }
        request.putParam("message", text);
        ApiResponse response = httpClient.execute(request);
        ChatJsonParser parser = responseHandler;
        JSONObject object = parser.responseReader.toJson(response);
        try {
            List<SortableKey> messages = parser.parseMessageArray(object.getJSONArray("messages"));
            // optBoolean gives false when the flag is absent. The PageGroup's second argument is
            // always false for this call.
            boolean clientTooOutdated = object.optBoolean("client_too_outdated");
            return new PageGroup(messages, false, clientTooOutdated);
        } catch (JSONException e) {
            throw new CodedApiException(3018, e);
        }
    }

    @Override
    public PageGroup createRoomRemote(String userName, String message)
            throws CodedApiException {
        String url = urlProvider.getChatUrl().concat("send_message_to_user");
        ApiRequest request = new ApiRequest(url);
        request.method = "post";
        request.putParam("username", userName);
        request.putParam("message", message);
        ApiResponse response = httpClient.execute(request);
        ChatJsonParser parser = responseHandler;
        JSONObject object = parser.responseReader.toJson(response);
        try {
            // A missing room_created flag counts as true, the opposite default from
            // client_too_outdated in sendMessage. The reply must carry a single "message" object,
            // which becomes the group's only message.
            boolean roomCreated = object.optBoolean("room_created", true);
            SortableKey sentMessage = parser.parseMessage(object.getJSONObject("message"));
            return new PageGroup(sentMessage, roomCreated, false);
        } catch (JSONException e) {
            throw new CodedApiException(3018, e);
        }
    }
}
