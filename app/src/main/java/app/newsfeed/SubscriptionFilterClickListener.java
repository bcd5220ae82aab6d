/*
 * Click listener that flips the SUBSCRIPTION_CONTENT filter through the presenter's toggleFilter,
 * which ignores clicks until the filter flags have loaded.
 */
package app.newsfeed;

import android.view.View;

import app.feed.model.Entry;

public final class SubscriptionFilterClickListener
    implements View.OnClickListener {

    public final NewsFeedFragment screen;


    public SubscriptionFilterClickListener(final NewsFeedFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(final View view) {

        screen.presenter.toggleFilter(Entry.EntryType.SUBSCRIPTION_CONTENT);
    }

}
