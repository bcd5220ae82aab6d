package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the chat server (the endpoints under "chat/"): one room per pair of users, created
 * by the first message between them, with its messages in the order they were sent, each user's
 * read state in it, and each user's "receive from" preference. Users are the accounts of
 * {@link Accounts}; "only users I follow" asks {@link Social}. Each message sent queues the push
 * the server would send to its recipient in {@link #pushes}.
 *
 * Fields as the app's ChatJsonParser reads them: a room is {id, name (the other user), image_thumb,
 * last_message, last_read_message_id}, a message {id, room_id, user_id, message, timestamp
 * (seconds)}, preferences {receive_from: 0 nobody, 1 everyone, 2 only users I follow}.
 */
public final class Chat {

    /** Status codes the chat screens handle. */
    public static final int TEMPORARILY_UNAVAILABLE = 7000, UNKNOWN_USER = 4001, NO_ROOM = 4006, IGNORED_BY_RECEIVER = 70001,
            IGNORED_BY_SENDER = 70002;
    /** Newest messages send_message_to_room returns; more since the client's last one make it outdated. */
    public static final int MAX_CATCH_UP = 20;
    private static final Map<BackendServer, Chat> BY_SERVER = new ConcurrentHashMap<>();

    /** One message, as stored. */
    public static final class Message {
        public final long id, roomId, userId, timestamp;
        public final String text;

        Message(long id, long roomId, long userId, String text, long timestamp) {
            this.id = id;
            this.roomId = roomId;
            this.userId = userId;
            this.text = text;
            this.timestamp = timestamp;
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("id", id).put("room_id", roomId).put("user_id", userId)
                    .put("message", text).put("timestamp", timestamp);
        }
    }

    /** A conversation between two users. */
    public static final class Room {
        public final long id, userA, userB;
        public final List<Message> messages = new CopyOnWriteArrayList<>();
        /** User id to the newest message id that user has fetched or sent here. */
        public final Map<Long, Long> lastRead = new ConcurrentHashMap<>();

        Room(long id, long userA, long userB) {
            this.id = id;
            this.userA = userA;
            this.userB = userB;
        }

        boolean has(long user) {
            return user == userA || user == userB;
        }

        long other(long user) {
            return user == userA ? userB : userA;
        }

        public Message last() {
            return messages.get(messages.size() - 1);
        }
    }

    private final BackendServer server;
    private final AtomicLong nextRoomId = new AtomicLong(500);
    private final AtomicLong nextMessageId = new AtomicLong(1000);
    public final Map<Long, Room> rooms = new ConcurrentHashMap<>();
    /** User id to receive_from; everyone (1) when never set. */
    public final Map<Long, Integer> receiveFrom = new ConcurrentHashMap<>();
    /** Push payloads the server sent, oldest first: type 2, recipient_id, room_id, room_name. */
    public final List<Map<String, String>> pushes = new CopyOnWriteArrayList<>();

    private Chat(BackendServer server) {
        this.server = server;
    }

    public static Chat of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Chat chat = new Chat(s);
        BY_SERVER.put(s, chat);
        chat.on("get_rooms", chat::getRooms);
        chat.on("get_room_with_user", chat::getRoomWithUser);
        chat.on("get_preferences", chat::getPreferences);
        chat.on("update_preferences", chat::updatePreferences);
        chat.on("get_later_messages", call -> chat.messages(call, true));
        chat.on("get_previous_messages", call -> chat.messages(call, false));
        chat.on("send_message_to_room", chat::sendToRoom);
        chat.on("send_message_to_user", chat::sendToUser);
    }

    private void on(String name, BackendServer.Endpoint endpoint) {
        server.on("chat/" + name, call -> {
            calls.add(name);
            return unavailable ? stat(TEMPORARILY_UNAVAILABLE) : endpoint.answer(call);
        });
    }

    /** The names of the chat endpoints called, oldest first. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    /** While set, every chat endpoint answers 7000 (the service is down for a moment). */
    public volatile boolean unavailable;

    /**
     * Sends text from one user to another, as send_message_to_user would for the sender's app;
     * returns the message.
     */
    public Message send(long from, long to, String text) {
        Room room;
        synchronized (this) {
            room = roomOf(from, to);
            if (room == null) {
                room = new Room(nextRoomId.incrementAndGet(), from, to);
                rooms.put(room.id, room);
            }
        }
        return post(room, from, text);
    }

    /** The room of two users, or null while no message went between them. */
    public Room roomOf(long user, long other) {
        for (Room room : rooms.values()) {
            if (room.has(user) && room.has(other) && user != other) return room;
        }
        return null;
    }

    // ---- rooms

    private JSONObject getRooms(BackendServer.Call call) throws Exception {
        Long me = server.userOf(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        long offset = call.longParam("offset", -1), quantity = call.longParam("quantity", -1);
        if (offset < 0 || quantity <= 0) return stat(BackendServer.BAD_PARAMS);
        long since = call.longParam("min_timestamp", 0);
        List<Room> mine = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.has(me) && room.last().timestamp >= since) mine.add(room);
        }
        mine.sort((a, b) -> Long.compare(b.last().id, a.last().id));
        JSONArray page = new JSONArray();
        for (int i = (int) offset; i < mine.size() && i < offset + quantity; i++) page.put(roomJson(mine.get(i), me));
        return stat(BackendServer.OK).put("timestamp", now()).put("rooms", page);
    }

    private JSONObject getRoomWithUser(BackendServer.Call call) throws Exception {
        Long me = server.userOf(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        Accounts.User other = Accounts.of(server).userNamed(call.param("username"));
        if (other == null) return stat(UNKNOWN_USER);
        Room room = roomOf(me, other.id);
        return room == null ? stat(NO_ROOM) : stat(BackendServer.OK).put("room", roomJson(room, me));
    }

    private JSONObject roomJson(Room room, long me) throws Exception {
        String name = Accounts.of(server).user(room.other(me)).username;
        return new JSONObject().put("id", room.id).put("name", name)
                .put("image_thumb", server.baseUrl() + "/media/avatar-" + name)
                .put("last_message", room.last().json())
                .put("last_read_message_id", room.lastRead.getOrDefault(me, 0L));
    }

    // ---- messages

    /**
     * Later: the oldest quantity messages after min_message_id (the newest quantity without it).
     * Previous: the newest quantity messages before max_message_id (the newest without it). Both
     * oldest first; what the user fetched counts as read.
     */
    private JSONObject messages(BackendServer.Call call, boolean later) throws Exception {
        Long me = server.userOf(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        int quantity = (int) call.longParam("quantity", -1);
        if (quantity <= 0 || quantity > 100) return stat(BackendServer.BAD_PARAMS);
        Room room = rooms.get(call.longParam("room_id", -1));
        if (room == null || !room.has(me)) return stat(NO_ROOM);
        long min = later ? call.longParam("min_message_id", 0) : 0;
        long max = later ? Long.MAX_VALUE : call.longParam("max_message_id", Long.MAX_VALUE);
        List<Message> range = new ArrayList<>();
        for (Message m : room.messages) {
            if (m.id > min && m.id < max) range.add(m);
        }
        int from = later && min > 0 ? 0 : Math.max(0, range.size() - quantity);
        List<Message> page = range.subList(from, Math.min(range.size(), from + quantity));
        if (!page.isEmpty()) read(room, me, page.get(page.size() - 1).id);
        return stat(BackendServer.OK).put("messages", json(page));
    }

    /**
     * Sends to a room the user is in. Answers the messages after last_known_message_id (at most
     * MAX_CATCH_UP, and client_too_outdated when more came), the sent one last.
     */
    private JSONObject sendToRoom(BackendServer.Call call) throws Exception {
        Long me = server.userOf(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        Room room = rooms.get(call.longParam("room_id", -1));
        if (room == null || !room.has(me)) return stat(NO_ROOM);
        int refused = refusal(me, room.other(me));
        if (refused != 0) return stat(refused);
        String text = call.param("message");
        if (text == null || text.trim().isEmpty()) return stat(BackendServer.BAD_PARAMS);
        long lastKnown = call.longParam("last_known_message_id", 0);
        Message sent = post(room, me, text);
        List<Message> since = new ArrayList<>();
        for (Message m : room.messages) {
            if (lastKnown > 0 && m.id > lastKnown || m == sent) since.add(m);
        }
        boolean outdated = since.size() > MAX_CATCH_UP;
        List<Message> page = since.subList(Math.max(0, since.size() - MAX_CATCH_UP), since.size());
        return stat(BackendServer.OK).put("messages", json(page)).put("client_too_outdated", outdated);
    }

    /** Sends to a user by name, making the room on the first message. */
    private JSONObject sendToUser(BackendServer.Call call) throws Exception {
        Long me = server.userOf(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        Accounts.User other = Accounts.of(server).userNamed(call.param("username"));
        if (other == null || other.id == me) return stat(UNKNOWN_USER);
        int refused = refusal(me, other.id);
        if (refused != 0) return stat(refused);
        String text = call.param("message");
        if (text == null || text.trim().isEmpty()) return stat(BackendServer.BAD_PARAMS);
        boolean created;
        Room room;
        synchronized (this) {
            room = roomOf(me, other.id);
            created = room == null;
            if (created) {
                room = new Room(nextRoomId.incrementAndGet(), me, other.id);
                rooms.put(room.id, room);
            }
        }
        return stat(BackendServer.OK).put("room_created", created).put("message", post(room, me, text).json());
    }

    /** 0 when sender may write to receiver, else the code refusing it. */
    private int refusal(long sender, long receiver) {
        if (receiveFrom.getOrDefault(sender, 1) == 0) return IGNORED_BY_SENDER;
        int theirs = receiveFrom.getOrDefault(receiver, 1);
        if (theirs == 0) return IGNORED_BY_RECEIVER;
        if (theirs == 2) {
            Accounts accounts = Accounts.of(server);
            Social social = Social.of(server);
            if (social == null || !social.follows(accounts.user(receiver).username, accounts.user(sender).username)) {
                return IGNORED_BY_RECEIVER;
            }
        }
        return 0;
    }

    private Message post(Room room, long sender, String text) {
        Message message;
        synchronized (room) {
            message = new Message(nextMessageId.incrementAndGet(), room.id, sender, text, now());
            room.messages.add(message);
        }
        read(room, sender, message.id);
        Map<String, String> push = new ConcurrentHashMap<>();
        push.put("type", "2");
        push.put("recipient_id", String.valueOf(room.other(sender)));
        push.put("room_id", String.valueOf(room.id));
        push.put("room_name", Accounts.of(server).user(sender).username);
        pushes.add(push);
        return message;
    }

    private static void read(Room room, long user, long messageId) {
        room.lastRead.merge(user, messageId, Math::max);
    }

    // ---- preferences

    private JSONObject getPreferences(BackendServer.Call call) throws Exception {
        Long me = server.userOf(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        return stat(BackendServer.OK).put("receive_from", receiveFrom.getOrDefault(me, 1));
    }

    private JSONObject updatePreferences(BackendServer.Call call) throws Exception {
        Long me = server.userOf(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        long value = call.longParam("receive_from", -1);
        if (value < 0 || value > 2) return stat(BackendServer.BAD_PARAMS);
        receiveFrom.put(me, (int) value);
        return stat(BackendServer.OK).put("receive_from", value);
    }

    private static JSONArray json(List<Message> messages) throws Exception {
        JSONArray array = new JSONArray();
        for (Message m : messages) array.put(m.json());
        return array;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
