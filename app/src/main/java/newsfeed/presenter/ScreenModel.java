package newsfeed.presenter;

import app.feed.task.CountNewEntriesTask;
import app.feed.callback.NewEntriesCountListener;

/**
 * Holds a view target and a new-entry counting task; emptyHooks shows the count on the target.
 */
public class ScreenModel {

    public NewEntriesCountListener emptyHooks = new NewEntriesCountListener() {
        @Override public void onCount(int count) {
            if (count > 0) {
                source.showCount(count);
            } else {
                source.clear();
            }
        }
    };
    public final ViewTarget source;
    public final CountNewEntriesTask loader;

    public ScreenModel(ViewTarget source, CountNewEntriesTask loader) {
        this.source = source;
        this.loader = loader;
    }
}
