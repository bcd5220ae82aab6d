package app.event;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Event dispatcher
 * <p>
 * Listeners registered for type 0 receive every event.
 * </p>
 */
public class EventDispatcher implements EventRegistry {
    /**
     * These two indexes are kept in step under lock, so unregisterAll finds a listener's types
     * without scanning every type.
     */
    public SparseArray<Set<EventListener>> listenersByType;
    public HashMap<EventListener, Set<Integer>> typesByListener;
    public Object lock;

    public EventDispatcher() {
        lock = new Object();
        listenersByType = new SparseArray<Set<EventListener>>();
        typesByListener = new HashMap<EventListener, Set<Integer>>();
    }

    @Override
    public void register(EventListener eventListener, int eventType) {
        synchronized (lock) {
            Set<EventListener> listeners;
            // Java monitors are reentrant, so re-entering lock on the same thread cannot deadlock.
            synchronized (lock) {
                listeners = listenersByType.get(eventType);
                if (listeners == null) {
                    // Copy-on-write sets let dispatch iterate without the lock while listeners
                    // change; registering the same pair twice has no effect.
                    listeners = new CopyOnWriteArraySet<EventListener>();
                    listenersByType.put(eventType, listeners);
                }
                listeners.add(eventListener);
            }

            synchronized (lock) {
                Set<Integer> types = typesByListener.get(eventListener);
                if (types == null) {
                    types = new CopyOnWriteArraySet<Integer>();
                    typesByListener.put(eventListener, types);
                }
                types.add(eventType);
            }
        }
    }

    /**
     * Unregisters a listener for the specified event type
     */
    @Override
    public void unregister(EventListener eventListener, int eventType) {
        synchronized (lock) {
            Set<EventListener> listeners = listenersByType.get(eventType);
            if (listeners != null) {
                listeners.remove(eventListener);
                // Empty sets are removed, so listenersByType holds only types that still have
                // listeners.
                if (listeners.isEmpty()) {
                    listenersByType.remove(eventType);
                }
            }

            Set<Integer> eventTypes = typesByListener.get(eventListener);
            if (eventTypes != null) {
                eventTypes.remove(eventType);
                if (eventTypes.isEmpty()) {
                    typesByListener.remove(eventListener);
                }
            }
        }
    }

    /**
     * Unregisters a listener for all event types
     */
    @Override
    public void unregisterAll(EventListener eventListener) {
        synchronized (lock) {
            Set<Integer> types = typesByListener.get(eventListener);
            if (types != null) {
                for (int type : types) {
                    Set<EventListener> listeners = listenersByType.get(type);
                    if (listeners != null) {
                        listeners.remove(eventListener);
                        if (listeners.isEmpty()) {
                            listenersByType.remove(type);
                        }
                    }
                }
            }
            typesByListener.remove(eventListener);
        }
    }

    /**
     * Utility method to dispatch an event to its listeners
     */
    public void dispatch(EventData event) {
        // Only the lookup takes the lock; listeners removed mid-dispatch may still get this event.
        // Type listeners run before type-0 listeners, so a listener registered for both gets the
        // event twice, and a type-0 event reaches type-0 listeners twice.
        Set<EventListener> listeners;
        Set<EventListener> typeListeners;
        synchronized (lock) {
            listeners = listenersByType.get(event.type);
            typeListeners = listenersByType.get(0);
        }
        if (listeners != null) {
            for (EventListener l : listeners) {
                l.onEvent(event);
            }
        }
        if (typeListeners != null) {
            for (EventListener l : typeListeners) {
                l.onEvent(event);
            }
        }
    }
}
