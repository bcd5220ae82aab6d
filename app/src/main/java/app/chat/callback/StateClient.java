package app.chat.callback;

/**
 * Chat connection state: listeners hear whether the chat session is connected (in the foreground).
 */
public interface StateClient {
    void addListener(StateListener listener);

    void removeListener(StateListener listener);

    void connect();

    boolean isConnected();

    interface StateListener {
        void onStateChanged(boolean connected);
    }
}
