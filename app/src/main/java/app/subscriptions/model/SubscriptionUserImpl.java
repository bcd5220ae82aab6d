/*
 * Public-field holder behind SubscriptionUser whose identity is its username compared without
 * case, so lists can find and drop the same user across pages and follow events.
 */
package app.subscriptions.model;

import app.core.main.labels.model.TagLabel;

public class SubscriptionUserImpl implements SubscriptionUser {

    public String id;
    public String username;
    public TagLabel avatar;
    public int uploadsCount;
    public int followersCount;
    public boolean following;
    public String country;

    public boolean pending;

    @Override
    public TagLabel getAvatar() {
        return avatar;
    }

    @Override
    public boolean isFollowing() {
        return following;
    }

    @Override
    public void setFollowing(boolean following) {
        this.following = following;
    }

    @Override
    public int getDisplayedFollowersCount() {
        if (following) {
            return followersCount + 1;
        }
        return followersCount;
    }

    @Override
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubscriptionUser)) return false;
        if (username == null) return false;
        return username.equalsIgnoreCase(((SubscriptionUser)o).getUsername());
    }

    /**
     * Hashes by username ignoring case, and returns 0 when username is null.
     */
    @Override
    public int hashCode() {
        return app.util.ListUtils.hashIgnoreCase(username);
    }

    @Override
    public int getUploadsCount() {
        return uploadsCount;
    }

    @Override
    public int getFollowersCount() {
        return followersCount;
    }

    @Override
    public String getCountry() {
        return country;
    }
}
