package app.chat.notify;

/**
 * What ChatService gets injected: the notifier it drives.
 */
public class ChatNotifierHolder {
    public final ChatNotifier notifier;

    public ChatNotifierHolder(ChatNotifier notifier) {
        this.notifier = notifier;
    }
}
