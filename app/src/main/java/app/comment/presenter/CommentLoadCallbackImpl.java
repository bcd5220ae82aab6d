/*
 * Finishes a reply load for one comment. Success attaches the returned replies to that comment's
 * tree and hands them to the fragment, while failure shows the mapped error as a toast. Each path
 * calls setItemExpanded(comment, false).
 */
package app.comment.presenter;

import android.widget.Toast;

import app.comments.CommentListCallback;
import app.comment.model.Comment;
import app.comments.ui.CommentFragment;
import app.core.error.ApiException;
import app.ui.ViewInitializer;

import java.util.List;

/**
 * Adds loaded replies to their comment and shows them.
 */
public class CommentLoadCallbackImpl implements CommentListCallback {

    public final CommentListPresenter presenter;
    public final Comment comment;

    public CommentLoadCallbackImpl(
            final CommentListPresenter presenter,
            final Comment comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public void onError(final ApiException error) {
        // A toast needs a context, so it is shown only when the fragment has a view holder; the
        // expanded state is reset in both cases.
        final String message = this.presenter.errorMapper.describeError(error);
        final ViewInitializer feedback = ((CommentFragment) this.presenter.view).mViewHolder;
        if (feedback != null) {
            Toast.makeText(feedback.context, message, 0).show();
        }
        ((CommentFragment) this.presenter.view).setItemExpanded(this.comment, false);
    }

    @Override
    public void onComments(final List<Comment> comments) {
        // An empty list returns here, after the loading flag is cleared.
        if (comments.isEmpty()) {
            ((CommentFragment) this.presenter.view).setItemExpanded(this.comment, false);
            return;
        }

        ((CommentFragment) this.presenter.view).setItemExpanded(this.comment, false);
        // addReply skips ids already present, but the full list is still passed to addComments
        // below.
        for (Comment c : comments) {
            this.comment.addReply(c);
        }

        ((CommentFragment) this.presenter.view).addComments(comments);

    }
}
