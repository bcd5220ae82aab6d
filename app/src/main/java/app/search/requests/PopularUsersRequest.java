/*
 * Recent-users request needing no input: the inherited run() calls load and posts the user rows or
 * the ApiException to the callback.
 */
package app.search.requests;

import app.core.error.ApiException;
import app.core.main.search.domain.UserLookup;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.search.results.UserItem;

import java.util.List;

/**
 * Loads the list shown while the search text is empty: the recently opened users.
 */
public class PopularUsersRequest extends SearchTask<List<UserItem>> {

    public final UserLookup lookup;

    public PopularUsersRequest(BackgroundExecutor executor, CallbackExecutor callbackExecutor, UserLookup lookup) {
        super(executor, callbackExecutor);
        this.lookup = lookup;
    }

    @Override
    public List<UserItem> load() throws ApiException {
        // UserItems.from copies each user's avatarUrl into the row's avatarName, keeping the
        // lookup's order.
        return UserItems.from(lookup.getRecentUsers());
    }
}
