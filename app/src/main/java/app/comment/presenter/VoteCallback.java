package app.comment.presenter;

import app.comments.CommentActionCallback;
import app.core.error.ApiException;
import newsfeed.presenter.Presenter;

/**
 * Request callback forwarding each outcome to the view of the hooks' presenter.
 */
public class VoteCallback implements CommentActionCallback {

    /**
     * Must be a Presenter.ViewHooks whose presenter is a RepliesPresenter. The casts below throw a
     * ClassCastException otherwise.
     */
    public final Presenter.Hooks target;
    public final RepliesPresenter presenter;

    /**
     * The presenter is kept for the view and error calls.
     */
    public VoteCallback(final RepliesPresenter presenter, final Presenter.Hooks target) {
        this.target = target;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        this.presenter.view.onVoted();
    }

    @Override
    public void onError(final ApiException exception) {
        this.presenter.view.setRefreshing(true);
        this.presenter.view.setEnabled(false);
        RepliesPresenter that = this.presenter;
        // 8010 gets its own view call. Other errors are mapped to a message.
        if (exception.matches(8010)) {
            that.view.showAlreadyVoted();
        } else {
            that.view.showError(that.errorMapper.describeError(exception));
        }
    }
}
