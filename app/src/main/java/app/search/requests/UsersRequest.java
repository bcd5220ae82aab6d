package app.search.requests;

import app.core.error.ApiException;
import app.core.main.search.domain.UserLookup;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.search.results.UserSearchResult;

/**
 * Looks up a submitted user name. The lookup fails with ApiException when there is no such user,
 * and a found user joins the recent searches.
 */
public class UsersRequest extends SearchTask<UserSearchResult> {

    public final UserLookup lookup;
    public String query;

    public UsersRequest(BackgroundExecutor executor, CallbackExecutor callbackExecutor, UserLookup lookup) {
        super(executor, callbackExecutor);
        this.lookup = lookup;
    }

    @Override
    public UserSearchResult load() throws ApiException {
        lookup.getUser(query);
        return new UserSearchResult(query);
    }
}
