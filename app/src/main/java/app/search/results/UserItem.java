package app.search.results;

/**
 * One row of the user list. avatarName is the avatar's address, handed to the image loader as is.
 */
public class UserItem {

    public final String username;
    public final String avatarName;

    public UserItem(String username, String avatarName) {
        this.username = username;
        this.avatarName = avatarName;
    }
}
