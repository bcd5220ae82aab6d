package app.search.requests;

import app.core.main.search.domain.UserLookup;
import app.core.main.search.model.UserResult;
import app.core.task.BackgroundExecutor;
import app.search.results.UserItem;

/**
 * Puts a picked user at the front of the recent searches, off the main thread.
 */
public class RecentSearchesRequest implements Runnable {

    public final BackgroundExecutor executor;
    public final UserLookup lookup;
    public UserItem user;

    public RecentSearchesRequest(BackgroundExecutor executor, UserLookup lookup) {
        this.executor = executor;
        this.lookup = lookup;
    }

    @Override
    public void run() {
        lookup.addRecentUser(new UserResult(user.username, user.avatarName));
    }
}
