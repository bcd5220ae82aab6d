package app.ui.listeners;

import app.core.task.CallbackExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed registry; every access to the list locks on the list itself.
 */
public class ListenerRegistryImpl implements ListenerRegistry {
    public final List<Listener> listeners = new ArrayList<>();
    public final CallbackExecutor callbackExecutor;

    public ListenerRegistryImpl(CallbackExecutor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void removeListener(Listener l) {
        synchronized (this.listeners) {
            this.listeners.remove(l);
        }
    }

    @Override
    public void notifyListeners() {
        // Listeners run later on the callback executor, not on the calling thread.
        this.callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The list stays locked for the whole loop, so add and remove from other threads
                // wait until every listener has run; the loop walks a copy of the list.
                synchronized (ListenerRegistryImpl.this.listeners) {
                    for (Listener listener : new ArrayList<>(ListenerRegistryImpl.this.listeners)) {
                        listener.onChanged();
                    }
                }
            }
        });
    }

    @Override
    public void addListener(Listener l) {
        synchronized (this.listeners) {
            // Duplicates are kept, so a listener added twice runs twice per notification.
            this.listeners.add(l);
        }
    }
}
