/*
 * Read view of one listed user whose only changeable state is the following and pending flags,
 * which rows read and callbacks toggle.
 */
package app.subscriptions.model;

import app.core.main.labels.model.TagLabel;

public interface SubscriptionUser {

    TagLabel getAvatar();

    boolean isFollowing();

    void setFollowing(boolean following);

    int getDisplayedFollowersCount();

    void setPending(boolean pending);

    boolean isPending();

    String getUsername();

    String getCountry();

    int getUploadsCount();

    int getFollowersCount();
}
