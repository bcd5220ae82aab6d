package b.f.m.b0.sync;

import app.offline.events.OfflineEvents;
import app.offline.model.OfflineStoreSettings;

/**
 * Settings to change and the events to announce the change on.
 */
public class ReportBundle {
    public final OfflineStoreSettings settings;
    public final OfflineEvents events;

    public ReportBundle(OfflineStoreSettings settings, OfflineEvents events) {
        this.settings = settings;
        this.events = events;
    }
}
