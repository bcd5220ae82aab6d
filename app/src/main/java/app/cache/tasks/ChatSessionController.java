/*
 * Tracks whether the chat session counts as foreground and tells state listeners when that
 * changes. A LoadingStateTask on the background executor checks the repository's cache items and
 * posts the result to the main executor; connect queues another check once the previous one has
 * finished. While at least one state listener is registered, an inner listener stays attached to
 * the event source and switches the state to foreground whenever a sync is requested.
 */
package app.cache.tasks;

import androidx.annotation.Nullable;

import app.chat.callback.StateClient;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ChatSessionController implements StateClient {
    public final Set<StateClient.StateListener> listeners = new HashSet<>();
    public ChatEventSource.Listener listener = new NoOpRoomListener() {
        @Override
        public void onSyncRequested(long id, @Nullable String tag) {
            ChatSessionController.this.setForeground(true);
        }
    };
    public final ChatEventSource events;
    public final BackgroundExecutor eventBus;
    public final CallbackExecutor mainThread;
    public final ChatRepository repository;
    /**
     * Set before a LoadingStateTask is queued and cleared by that task, so connect queues no
     * second check while one is pending.
     */
    public boolean started;
    public boolean foreground;
    public boolean active;

    public ChatSessionController(final BackgroundExecutor bus, final CallbackExecutor main, final ChatEventSource events, final ChatRepository repository) {
        this.events = events;
        this.eventBus = bus;
        this.mainThread = main;
        this.repository = repository;
        if (!started) {
            started = true;
            bus.execute(new LoadingStateTask(this));
        }
    }

    @Override
    public void addListener(final StateClient.StateListener listener) {
        listeners.add(listener);
        updateListeners();
    }

    @Override
    public void connect() {
        if (!started) {
            started = true;
            eventBus.execute(new LoadingStateTask(this));
        }
    }

    @Override
    public void removeListener(final StateClient.StateListener listener) {
        listeners.remove(listener);
        updateListeners();
    }

    @Override
    public boolean isConnected() {
        return foreground;
    }

    /**
     * Attaches the inner listener when the first state listener arrives and detaches it after the
     * last leaves, so the event source registration follows demand.
     */
    public final void updateListeners() {
        if (listeners.isEmpty() && active) {
            active = false;
            events.removeListener(listener);
        } else if (!listeners.isEmpty() && !active) {
            active = true;
            final ChatEventSource.Listener listener = this.listener;
            events.addListener(listener);
        }
    }

    public void setForeground(final boolean value) {
        foreground = value;
        final Set<StateClient.StateListener> listeners = this.listeners;
        final Iterator<StateClient.StateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            final StateClient.StateListener listener = iterator.next();
            listener.onStateChanged(value);
        }
    }
}
