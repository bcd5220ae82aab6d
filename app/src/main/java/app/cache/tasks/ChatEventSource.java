/*
 * Declares a chat event hub: room lookup, sync, holder registration and listener management, with
 * callbacks that ChatManager delivers through ListenerDispatchTask.
 */
package app.cache.tasks;

import androidx.annotation.Nullable;

import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;
import app.core.error.CodedApiException;

public interface ChatEventSource {
    RoomInfo findChat(String category, String name, long id);

    void sync();

    void release(Object holder);

    void markSynced(long timeout);

    void removeListener(ChatEventSource.Listener listener);

    void hold(Object holder);

    void refresh();

    void addListener(ChatEventSource.Listener listener);

    void startService(long timeout, @Nullable String name);

    /**
     * ChatManager sends these on its callback executor: onRoomFailed for each room error in sync,
     * onRoomLoaded when an error still marks a room synced, onTimeout from markSynced2,
     * onSyncRequested from startService, and onEntryAdded after a fetched page is stored.
     */
    public interface Listener {
        void onRoomLoaded(RoomInfo room);

        void onTimeout(long timeout);

        void onRoomFailed(RoomInfo room, CodedApiException error);

        void onSyncRequested(long timeout, @Nullable String name);

        void onEntryAdded(long timeout, String name, SortableKey key, RoomInfo data);
    }
}
