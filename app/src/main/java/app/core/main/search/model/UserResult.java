package app.core.main.search.model;

/**
 * One row of a user search or of the recent searches list.
 */
public class UserResult {

    public final String username;
    public final String avatarUrl;

    public UserResult(String username, String avatarUrl) {
        this.username = username;
        this.avatarUrl = avatarUrl;
    }
}
