/*
 * Holds the entries chosen for one notification round together with the feed's latest timestamp,
 * which is used for reminder and redirect intents.
 */
package b.f.m.a0.notify;

import app.feed.model.Entry;

import java.util.ArrayList;
import java.util.List;

public class NotificationBatch {
    public final List<Entry> items = new ArrayList<Entry>();
    public final long timestamp;

    public NotificationBatch(final long timestamp) {
        this.timestamp = timestamp;
    }
}
