/*
 * Name-search request: the caller sets query, then the inherited run() calls load and posts the
 * matching rows or the ApiException to the callback.
 */
package app.search.requests;

import app.core.error.ApiException;
import app.core.main.search.domain.UserLookup;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.search.results.UserItem;

import java.util.List;

/**
 * Loads the users whose names match the typed query.
 */
public class UsersSearchRequest extends SearchTask<List<UserItem>> {

    public final UserLookup lookup;
    /**
     * Read when load runs, so set it before executing the task.
     */
    public String query;

    public UsersSearchRequest(BackgroundExecutor executor, CallbackExecutor callbackExecutor, UserLookup lookup) {
        super(executor, callbackExecutor);
        this.lookup = lookup;
    }

    @Override
    public List<UserItem> load() throws ApiException {
        return UserItems.from(lookup.searchUsers(query));
    }
}
