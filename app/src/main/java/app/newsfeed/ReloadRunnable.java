/*
 * Runnable that restarts the news feed load through the presenter of the fragment its owner holds.
 */
package app.newsfeed;

public final class ReloadRunnable
    implements Runnable {

    public final NewsFeedFragment.ReloadOwner owner;


    public ReloadRunnable(final NewsFeedFragment.ReloadOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        this.owner.fragment.presenter.load();
    }

}
