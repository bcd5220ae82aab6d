package app.chat.callback;

/**
 * A boolean value that tells its subscribers whenever it changes.
 */
public interface ValueSource {
    void subscribe(ValueCallback callback);

    interface ValueCallback {
        void onChanged(boolean value);
    }
}
