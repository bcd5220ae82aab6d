package app.chat.callback;

/**
 * Answers whether something (e.g. notifications) is currently possible.
 */
public interface Checkable2 {
    boolean isReady();
}
