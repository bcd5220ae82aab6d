/*
 * Click listener that starts a fresh news feed load through the fragment's presenter; the clicked
 * view is not used.
 */
package app.newsfeed;

import android.view.View;

public final class ClearClickListener
    implements View.OnClickListener {

    public final NewsFeedFragment screen;


    public ClearClickListener(final NewsFeedFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(final View ignored) {

        screen.presenter.load();
    }

}
