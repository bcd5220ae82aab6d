package newsfeed.presenter;

import app.feed.task.CountNewEntriesTask;
import app.feedback.callbacks.FeedbackEventSink;

/**
 * Holds a view target and a new-entry counting task; emptyHooks starts as a no-op sink.
 */
public class ScreenModel {

    public FeedbackEventSink emptyHooks = new FeedbackEventSink() {
    };
    public final ViewTarget source;
    public final CountNewEntriesTask loader;

    public ScreenModel(ViewTarget source, CountNewEntriesTask loader) {
        this.source = source;
        this.loader = loader;
    }
}
