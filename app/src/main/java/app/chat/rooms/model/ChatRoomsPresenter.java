package app.chat.rooms.model;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;
import app.cache.tasks.ChatEventSource;
import app.cache.tasks.ChatListLoader;
import app.cache.tasks.FetchConversationTask;
import app.cache.tasks.FetchListTask;
import app.cache.tasks.IdLookupService;
import app.cache.tasks.LoadMessagesTask;
import app.cache.tasks.LookupTask;
import app.cache.tasks.MessageListLoader;
import app.cache.tasks.NoOpRoomListener;
import app.cache.tasks.RoomService;
import app.core.error.CodedApiException;
import app.core.error.ErrorMessageProvider;
import app.core.error.ErrorWithCode;
import app.mvp.fragment.PresenterBase;
import app.mvp.fragment.ViewMarker;

/**
 * Presenter of one chat room (a conversation with userName). Messages are kept oldest first in
 * items; messages typed here wait in pending until the chat manager has sent them.
 */
public class ChatRoomsPresenter extends PresenterBase<ChatRoomsPresenter.RoomView> {
    /**
     * Messages per load.
     */
    public static final int PAGE_SIZE = 20;

    public final MessageListLoader loader;
    public final IdLookupService lookup;
    public final RoomService rooms;
    public final ChatListLoader pendingLoader;
    public final ChatEventSource events;
    public final ErrorMessageProvider errors;
    public final String userName;

    /**
     * Room whose messages are loaded; 0 or less while it is not known.
     */
    public long roomId;
    /**
     * Lookup state of the room: 0 not looked up yet, -1 no room with this user yet, else its id.
     */
    public long chatRoomId;
    public boolean loading;
    /**
     * An older page came back short: the room's first message is loaded and none is older.
     */
    public boolean firstLoaded;
    /**
     * The error told since the server last answered a load; it is not told again until then.
     */
    @Nullable
    public String toldError;
    public final List<Message> items = new ArrayList<>();
    public final List<RoomInfo> pending = new ArrayList<>();

    public final ChatEventSource.Listener eventListener = new NoOpRoomListener() {
        @Override
        public void onEntryAdded(long id, String name, SortableKey key, RoomInfo room) {
            if (!isThisRoom(name)) {
                return;
            }
            removePending(room.id);
            if (roomId <= 0) {
                roomId = id;
                chatRoomId = id;
            }
            loadNewer();
        }

        @Override
        public void onRoomLoaded(RoomInfo room) {
            // A message the server refused for good: it leaves the pending list.
            if (isThisRoom(room.title)) {
                removePending(room.id);
            }
        }

        @Override
        public void onRoomFailed(RoomInfo room, CodedApiException error) {
            if (!isThisRoom(room.title)) {
                return;
            }
            if (error.matches(70001)) {
                removePending(room.id);
                view.onIgnoredByReceiver();
            } else if (error.matches(70002)) {
                removePending(room.id);
                view.onIgnoredBySender();
            } else {
                tell(errors.describeResponse(error));
            }
        }

        @Override
        public void onSyncRequested(long id, @Nullable String name) {
            // The other user's first message made the room while this screen had none.
            if (roomId <= 0 && id > 0 && isThisRoom(name)) {
                roomId = id;
                chatRoomId = id;
            }
            if (id == roomId || isThisRoom(name)) {
                loadNewer();
            }
        }
    };

    public ChatRoomsPresenter(RoomView view, MessageListLoader loader, IdLookupService lookup, RoomService rooms,
                              ChatListLoader pendingLoader, ChatEventSource events, ErrorMessageProvider errors,
                              String userName, long roomId) {
        this.view = view;
        this.loader = loader;
        this.lookup = lookup;
        this.rooms = rooms;
        this.pendingLoader = pendingLoader;
        this.events = events;
        this.errors = errors;
        this.userName = userName;
        this.roomId = roomId;
        this.chatRoomId = roomId > 0 ? roomId : 0;
    }

    public final boolean isThisRoom(@Nullable String name) {
        return name != null && name.equalsIgnoreCase(userName);
    }

    @Override
    public void initialize(Bundle state) {
        super.initialize(state);
        events.addListener(eventListener);
    }

    @Override
    public void attachView(Bundle savedState) {
        publish();
        updateLoadState();
        pendingLoader.presenter.execute(new FetchListTask(pendingLoader, userName, new MessagesLoadedCallback(this)));
        // Messages that could not be sent before are tried again.
        events.refresh();
        if (chatRoomId == 0) {
            setLoading(true);
            lookup.presenter.execute(new LookupTask(lookup, userName, new TimestampCallback(this)));
        } else if (roomId > 0 && items.isEmpty()) {
            loadNewer();
        }
    }

    @Override
    public void resume() {
        attached = true;
        // No chat notification while a room is on screen.
        events.hold(this);
    }

    @Override
    public void pause() {
        attached = false;
        events.release(this);
    }

    @Override
    public void destroy() {
        events.removeListener(eventListener);
    }

    /**
     * Input is possible once it is known whether a room exists; while the lookup runs it is not.
     */
    public final void updateLoadState() {
        if (chatRoomId == -1) {
            setLoading(false);
        }
        view.setInputEnabled(chatRoomId != 0);
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        view.setLoading(loading);
    }

    /**
     * Loads the messages after the newest shown one (the latest ones when none is shown).
     */
    public final void loadNewer() {
        if (roomId <= 0) {
            return;
        }
        final long newest = items.isEmpty() ? 0 : items.get(items.size() - 1).id;
        setLoading(true);
        loader.presenter.execute(new LoadMessagesTask(loader, roomId, PAGE_SIZE, newest, true, new InitialLoadCallback(this)));
    }

    /**
     * Queues text for userName; the chat manager sends it and reports back through events.
     */
    public final void sendMessage(String text) {
        final long lastKnown = items.isEmpty() ? 0 : items.get(items.size() - 1).id;
        rooms.presenter.execute(new FetchConversationTask(rooms, userName, text, lastKnown, new NewMessageCallback(this)));
    }

    /**
     * Merges loaded messages into items by id, keeping them oldest first.
     */
    public final void addMessages(List<SortableKey> messages) {
        for (SortableKey key : messages) {
            final Message message = new Message(key.startTime, key.id, key.name, key.length);
            int index = items.size();
            boolean known = false;
            for (int i = 0; i < items.size(); i++) {
                final long id = items.get(i).id;
                if (id == message.id) {
                    known = true;
                    break;
                }
                if (id > message.id) {
                    index = i;
                    break;
                }
            }
            if (!known) {
                items.add(index, message);
            }
        }
        publish();
        // The server answers again: messages that could not be sent meanwhile are tried again.
        if (toldError != null) {
            toldError = null;
            events.refresh();
        }
    }

    public final void addPending(RoomInfo message) {
        if (message == null) {
            return;
        }
        removePending(message.id);
        pending.add(message);
        publish();
    }

    public final void removePending(long id) {
        final Iterator<RoomInfo> it = pending.iterator();
        while (it.hasNext()) {
            if (it.next().id == id) {
                it.remove();
            }
        }
        publish();
    }

    public final void onError(ErrorWithCode error) {
        setLoading(false);
        tell(errors.describeResponse(error));
    }

    /**
     * Shows message unless it is the error already told.
     */
    public final void tell(String message) {
        if (!message.equals(toldError)) {
            view.showError(message);
        }
        toldError = message;
    }

    public final void publish() {
        view.showMessages(items, pending);
    }

    /**
     * A message shown in the room.
     */
    public static class Message {
        public final long id;
        public final long userId;
        public final String body;
        public final long timestamp;

        public Message(long id, long userId, String body, long timestamp) {
            this.id = id;
            this.userId = userId;
            this.body = body;
            this.timestamp = timestamp;
        }
    }

    /**
     * What the presenter drives on the room screen.
     */
    public interface RoomView extends ViewMarker {
        void setInputEnabled(boolean enabled);

        void setLoading(boolean loading);

        void onIgnoredByReceiver();

        void onIgnoredBySender();

        void showError(String message);

        void showMessages(List<Message> messages, List<RoomInfo> pending);
    }
}
