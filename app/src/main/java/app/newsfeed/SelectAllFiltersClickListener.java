/*
 * Click listener that switches on every entry type, OTHER included. After setting each flag it
 * hands the flags to the saver and refreshes the empty-state warning and the filter views.
 */
package app.newsfeed;

import android.view.View;

import app.feed.model.Entry;

public final class SelectAllFiltersClickListener
    implements View.OnClickListener {

    public final NewsFeedFragment screen;


    public SelectAllFiltersClickListener(final NewsFeedFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(final View ignored) {

        // filters stays null until the flags have been loaded, so clicks before then are ignored.
        if (screen.presenter.filters == null) {
            return;
        }

        for (final Entry.EntryType entryType : Entry.EntryType.values()) {
            screen.presenter.filters.setFlag(entryType, true);

            screen.presenter.filterSaver.state = screen.presenter.filters;
            screen.presenter.filterSaver.executor.execute(screen.presenter.filterSaver);
            screen.presenter.updateEmptyState();
            screen.presenter.updateFilterViews();
        }
    }

}
