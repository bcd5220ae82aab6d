package core.app.chat.data;

/**
 * An unread chat message as shown in a chat notification: the room (named after the other user)
 * and the last message received there.
 */
public class ChatMessage {
    public final long roomId;
    public final String roomName;
    public final long messageId;
    public final long userId;
    public final String body;
    public final long timestamp;

    public ChatMessage(long roomId, String roomName, long messageId, long userId, String body, long timestamp) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.messageId = messageId;
        this.userId = userId;
        this.body = body;
        this.timestamp = timestamp;
    }
}
