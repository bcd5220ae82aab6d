package app.core.main.search.model;

/**
 * A user kept in the recent searches. Equal by username, so the recent list holds each user once.
 */
public class User {

    public final String username;
    public final String avatarUrl;

    public User(String username, String avatarUrl) {
        this.username = username;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        return username == null ? ((User) o).username == null : username.equals(((User) o).username);
    }

    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }
}
