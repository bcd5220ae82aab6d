package app.chat.notify;

import android.content.Context;

import java.util.List;

import app.cache.tasks.ChatRepository;
import app.chat.callback.Checkable2;
import app.chat.callback.Notifier;
import app.chat.callback.ValueSource;

import com.zalvarex.memedroidpro.R;

import core.app.chat.data.ChatMessage;

/**
 * Posts notifications for unread chat messages. dirty is set while a chat screen is showing (then
 * no notification job is started); stopped while there is no session.
 */
public class ChatNotifier {
    public final Context context;
    public final ChatRepository repository;
    /**
     * Whether notifications are enabled at all.
     */
    public final Checkable2 chatRepository;
    public final Notifier notifier;
    public final ChatServiceScheduler scheduler;
    public boolean dirty;
    public boolean stopped;

    public final ValueSource.ValueCallback sessionListener = new ValueSource.ValueCallback() {
        @Override
        public void onChanged(boolean hasSession) {
            stopped = !hasSession;
        }
    };

    public ChatNotifier(Context context, ChatRepository repository, Checkable2 enabled, Notifier notifier,
                        ChatServiceScheduler scheduler, ValueSource session) {
        this.context = context.getApplicationContext();
        this.repository = repository;
        this.chatRepository = enabled;
        this.notifier = notifier;
        this.scheduler = scheduler;
        session.subscribe(sessionListener);
    }

    /**
     * One unread room: its name is the title, the message the text, and a tap opens that room.
     */
    public void notifySingle(ChatMessage message) {
        notifier.notifyTitle(message.roomName, message.body, message.roomName);
    }

    /**
     * Several unread rooms: one expandable notification listing each room's last message.
     */
    public void notifyMultiple(List<ChatMessage> messages) {
        final String title = context.getResources().getQuantityString(R.plurals.chat_notification_new_messages,
                messages.size(), messages.size());
        final StringBuilder names = new StringBuilder();
        final StringBuilder lines = new StringBuilder();
        for (ChatMessage message : messages) {
            if (names.length() > 0) {
                names.append(", ");
                lines.append('\n');
            }
            names.append(message.roomName);
            lines.append(message.roomName).append(": ").append(message.body);
        }
        notifier.notifyMessage(title, names, lines);
    }
}
