package feed.items.ui;

/**
 * Presenter of the moderation screen (FeedPresenter): shows one item at a time and sends the
 * moderator's vote, skip or report for it.
 */
public interface ItemsPresenter {
    void attachView(FeedView feedView);

    /** Shows the empty state and loads the first page. */
    void initialize();

    /** Loads the next page again, after an error. */
    void retry();

    /** Shows the moderation rules when the "show rules" flag is still set. */
    void refreshIfOnline();

    /** Shows the moderation rules on request. */
    void hideProgress();

    void upvoteItem();

    void downvoteItem();

    void skipItem();

    void showReportDialog();
}
