package app.chat.data;

/**
 * Base URL of the chat endpoints; ChatRoomRemoteSource appends the endpoint name to it.
 */
public class ChatUrls {
    public final String chatUrl;

    public ChatUrls(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public String getChatUrl() {
        return chatUrl;
    }
}
