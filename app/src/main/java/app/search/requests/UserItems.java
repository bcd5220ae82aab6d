package app.search.requests;

import app.core.main.search.model.UserResult;
import app.search.results.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the lookup's users into list rows, in the same order.
 */
public final class UserItems {

    private UserItems() {
    }

    public static List<UserItem> from(List<UserResult> users) {
        final List<UserItem> items = new ArrayList<>(users.size());
        for (UserResult user : users) {
            items.add(new UserItem(user.username, user.avatarUrl));
        }
        return items;
    }
}
