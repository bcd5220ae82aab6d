/*
 * Remote user source: one profile lookup or a name search.
 */
package app.core.main.search.data;

import app.core.error.ApiException;
import app.core.main.search.model.User;
import app.core.main.search.model.UserResult;

import java.util.List;

public interface UserService {

    User getUser(String query) throws ApiException;

    List<UserResult> searchUsers(String query) throws ApiException;

}
