/*
 * Click listener that flips the COMMENTS filter through the presenter's toggleFilter, which
 * ignores clicks until the filter flags have loaded.
 */
package app.newsfeed;

import android.view.View;

import app.feed.model.Entry;

public final class CommentsFilterClickListener
    implements View.OnClickListener {

    public final NewsFeedFragment screen;


    public CommentsFilterClickListener(final NewsFeedFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(final View ignored) {

        this.screen.presenter.toggleFilter(Entry.EntryType.COMMENTS);
    }

}
