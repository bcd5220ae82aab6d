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

    /**
     * Only target is kept.
     */
    public VoteCallback(final RepliesPresenter presenter, final Presenter.Hooks target) {
        this.target = target;
    }

    @Override
    public void onSuccess() {
        ((RepliesView) ((Presenter.ViewHooks) this.target).presenter.view).onVoted();
    }

    @Override
    public void onError(final ApiException exception) {
        ((RepliesView) ((Presenter.ViewHooks) this.target).presenter.view).setRefreshing(true);
        ((RepliesView) ((Presenter.ViewHooks) this.target).presenter.view).setEnabled(false);
        RepliesPresenter that = (RepliesPresenter) ((Presenter.ViewHooks) this.target).presenter;
        // 8010 gets its own view call. Other errors are mapped to a message.
        if (exception.matches(8010)) {
            that.view.showAlreadyVoted();
        } else {
            that.view.showError(that.errorMapper.describeError(exception));
        }
    }
}
