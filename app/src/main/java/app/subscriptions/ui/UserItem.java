/*
 * Row model pairing a user with an in-flight request flag; equality and hash defer to the user, so
 * items for the same username match in contains and indexOf.
 */
package app.subscriptions.ui;

import app.subscriptions.model.SubscriptionUser;

public class UserItem {

    public final SubscriptionUser
            user;

    public boolean
            requestPending;

    public UserItem(SubscriptionUser user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserItem)) return false;
        UserItem userItem = (UserItem) o;
        return this.user.equals(userItem.user);
    }

    @Override
    public int hashCode() {
        return this.user.hashCode();
    }
}
