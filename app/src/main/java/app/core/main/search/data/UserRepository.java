/*
 * Handles user lookup and the recent-users list. It combines the remote UserService, the
 * preferences-backed UserStore and a per-query search cache. Looking up a single user always goes
 * to the service and then records that user as recent. Searches are cached by lower-cased query.
 * Recent users are read from the store and converted to UserResult objects for callers.
 */
package app.core.main.search.data;

import app.core.error.ApiException;
import app.core.main.search.domain.UserLookup;
import app.core.main.search.model.User;
import app.core.main.search.model.UserResult;

import java.util.ArrayList;
import java.util.List;

public class UserRepository implements UserLookup {

    public final UserService service;
    public final UserStore store;
    public final UserCacheHolder cache;

    public UserRepository(UserService service, UserStore store, UserCacheHolder cache) {
        this.service = service;
        this.store = store;
        this.cache = cache;
    }

    @Override
    public User getUser(String user) throws ApiException {
        // This call is not cached, so each lookup reaches the service. If the service throws, the
        // recent list is left unchanged.
        User entry = service.getUser(user);
        store.addRecentUser(entry);
        return entry;
    }

    @Override
    public void addRecentUser(UserResult entry) {
        // The search result is converted to the User type that the store persists.
        User user = new User(entry.username, entry.avatarUrl);
        store.addRecentUser(user);
    }

    @Override
    public List<UserResult> searchUsers(String query) throws ApiException {
        // The key is lower-cased, so queries differing only in case share one cached list, even
        // though the first query's casing is the one sent to the service.
        List<UserResult> entry = cache.entries.get(query.toLowerCase());
        if (entry != null) {
            return entry;
        }

        List<UserResult> result = service.searchUsers(query);
        cache.entries.put(query.toLowerCase(), result);
        return result;
    }

    @Override
    public List<UserResult> getRecentUsers() {
        // The store returns the users most recent first, and this mapping keeps that order.
        List<User> users = store.getUsers();
        List<UserResult> result = new ArrayList<>(users.size());
        for (User user : users) {
            result.add(new UserResult(user.username, user.avatarUrl));
        }
        return result;
    }
}
