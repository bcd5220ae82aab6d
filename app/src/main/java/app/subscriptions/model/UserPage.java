/*
 * Fixed pairing of one fetched batch of users with its page number, which presenters turn into the
 * page label.
 */
package app.subscriptions.model;

import java.util.List;

public class UserPage {

    public final List<SubscriptionUser> users;

    public final int page;

    public UserPage(
            List<SubscriptionUser> users,
            int page
    )
    {
        super();

        this.users = users;
        this.page = page;
    }

}
