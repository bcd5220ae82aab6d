package app.core.main.search.domain;

import app.core.error.ApiException;
import app.core.main.search.model.User;
import app.core.main.search.model.UserResult;

import java.util.List;

/**
 * User data for the search screen: lookups, search and the recent searches list.
 */
public interface UserLookup {

    User getUser(String user) throws ApiException;

    void addRecentUser(UserResult entry);

    List<UserResult> searchUsers(String query) throws ApiException;

    List<UserResult> getRecentUsers();
}
