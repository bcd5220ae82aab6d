package app.feed.callback;

/**
 * Receives, on the UI thread, the number of news feed entries newer than the last visit.
 */
public interface NewEntriesCountListener {
    void onCount(int count);
}
