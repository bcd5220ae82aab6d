package app.event;

import android.os.Bundle;

/**
 * Event with a type and optional extras
 */
public class EventData {
    /**
     * Event type
     */
    public final int type;

    /**
     * Any additional data for the event
     */
    public Bundle extras;

    /**
     * Extras start null, so readers must check before use.
     */
    public EventData(int type) {
        this.type = type;
        this.extras = null;
    }
}
