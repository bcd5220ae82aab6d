package app.chat.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.model2.CacheItem;
import app.cache.model2.Index2;
import app.cache.model2.SortableKey;
import app.clock.Clock;
import app.core.error.CodedApiException;
import app.core.request.ApiResponse;

/**
 * Reads chat server responses. Every response carries "stat" (0 = ok); a body that is not JSON or
 * lacks a required field becomes CodedApiException 3018.
 * Room: id, name, image_thumb, last_message, last_read_message_id?.
 * Message: id, room_id, user_id, message, timestamp. Preferences: receive_from (0, 1 or 2).
 */
public class ChatJsonParser {
    public final ResponseReader responseReader;
    public final Clock clock;

    public ChatJsonParser(Clock clock) {
        this.responseReader = new ResponseReader();
        this.clock = clock;
    }

    /**
     * A room as a cache item: the last message is its version, the last read message id its
     * expiresAt (so the unread count is the id difference), and timestamp its size.
     */
    public CacheItem parseRoom(long timestamp, JSONObject room) throws JSONException {
        final SortableKey lastMessage = parseMessage(room.getJSONObject("last_message"));
        return new CacheItem(room.getLong("id"), room.getString("name"), room.optString("image_thumb", null),
                lastMessage, room.optLong("last_read_message_id", 0L), timestamp);
    }

    /**
     * A message key: message id, room id, user id, text and timestamp, in SortableKey's order.
     */
    public SortableKey parseMessage(JSONObject message) throws JSONException {
        return new SortableKey(message.getLong("id"), message.getLong("room_id"), message.getLong("user_id"),
                message.getString("message"), message.getLong("timestamp"));
    }

    public List<SortableKey> parseMessageArray(JSONArray messages) throws JSONException {
        final List<SortableKey> result = new ArrayList<>(messages.length());
        for (int i = 0; i < messages.length(); i++) {
            result.add(parseMessage(messages.getJSONObject(i)));
        }
        return result;
    }

    public List<SortableKey> parseMessages(ApiResponse response) throws CodedApiException {
        final JSONObject object = responseReader.toJson(response);
        try {
            return parseMessageArray(object.getJSONArray("messages"));
        } catch (JSONException e) {
            throw new CodedApiException(3018, e);
        }
    }

    /**
     * receive_from 0..2 becomes the 1-based preference index 1..3.
     */
    public Index2 parsePreferences(ApiResponse response) throws CodedApiException {
        final JSONObject object = responseReader.toJson(response);
        try {
            return new Index2(object.getInt("receive_from") + 1);
        } catch (JSONException e) {
            throw new CodedApiException(3018, e);
        }
    }

    /**
     * Parses the body once (kept on response.json) and checks "stat".
     */
    public static class ResponseReader {
        public JSONObject toJson(ApiResponse response) throws CodedApiException {
            JSONObject json;
            if (response.json instanceof JSONObject) {
                json = (JSONObject) response.json;
            } else {
                try {
                    json = new JSONObject(response.body);
                } catch (JSONException | NullPointerException e) {
                    throw new CodedApiException(3018, e);
                }
                response.json = json;
            }
            final int stat = json.optInt("stat", 3018);
            if (stat != 0) {
                throw new CodedApiException(stat);
            }
            return json;
        }
    }
}
