package app.chat.callback;

/**
 * Tells whether a token or a user id belongs to the current session.
 */
public interface KeyValueStore {
    boolean containsKey(String key);

    boolean containsId(long id);
}
