/*
 * Gives empty bodies to all five ChatEventSource.Listener callbacks, so an onRoomFailed left
 * unoverridden discards its error and an onTimeout left unoverridden does nothing; an
 * onSyncRequested override must allow a null name.
 */
package app.cache.tasks;

import androidx.annotation.Nullable;

import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;
import app.core.error.CodedApiException;

/**
 * Ignores every event; extend it and override only the callbacks a caller needs.
 */
public class NoOpRoomListener implements ChatEventSource.Listener {

    @Override
    public void onRoomLoaded(RoomInfo room) {}

    @Override
    public void onEntryAdded(long when, String type, SortableKey key, RoomInfo room) {}

    @Override
    public void onRoomFailed(RoomInfo room, CodedApiException error) {}

    @Override
    public void onTimeout(long when) {}

    @Override
    public void onSyncRequested(long when, @Nullable String name) {}

}
