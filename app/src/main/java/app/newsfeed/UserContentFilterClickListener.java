/*
 * Click listener that flips the USER_CONTENT filter through the presenter's toggleFilter, which
 * ignores clicks until the filter flags have loaded.
 */
package app.newsfeed;

import android.view.View;

import app.feed.model.Entry;

public final class UserContentFilterClickListener
    implements View.OnClickListener {

    public final NewsFeedFragment screen;


    public UserContentFilterClickListener(final NewsFeedFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(final View view) {

        this.screen.presenter.toggleFilter(Entry.EntryType.USER_CONTENT);
    }

}
