package app.chat.callback;

/**
 * Shows chat notifications: a plain one for a single message, an expandable one for several.
 */
public interface Notifier {
    void notifyTitle(CharSequence title, CharSequence content, String category);

    void notifyMessage(CharSequence title, CharSequence content, CharSequence body);
}
