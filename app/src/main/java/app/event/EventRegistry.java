/*
 * Registration contract for listeners keyed by integer event type; EventDispatcher implements it.
 */
package app.event;

public interface EventRegistry
{
    void register(EventListener eventListener, int eventType);

    void unregister(EventListener eventListener, int eventType);

    void unregisterAll(EventListener eventListener);
}
