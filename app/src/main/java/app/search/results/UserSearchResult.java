package app.search.results;

/**
 * Answer to a submitted user name: the user exists, and query is the name to open.
 */
public class UserSearchResult {

    public final String query;

    public UserSearchResult(String query) {
        this.query = query;
    }
}
