/*
 * Cache of user search results, keyed by query string.
 */
package app.core.main.search.data;

import app.core.main.search.model.UserResult;

public class UserCacheHolder extends UserCache<UserResult> {

}
