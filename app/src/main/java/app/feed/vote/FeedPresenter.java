/*
 * Declares the feed presenter's lifecycle calls and the view callback for an empty feed.
 */
package app.feed.vote;

public interface FeedPresenter {
    void load(String query);

    void onDestroy();

    void onDestroyView();

    void onPause();

    void onResume();

    interface FeedView {
        void showEmpty();
    }
}
