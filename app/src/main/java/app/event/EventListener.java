package app.event;

/**
 * Minimal event listener interface
 */
public interface EventListener {
    /**
     * Method to handle an event
     *
     * @param event the event
     */
    void onEvent(EventData event);
}
