/*
 * Click handler for a comment row: a hidden comment gets its text shown again, while a visible one
 * may open the moderation fade-in.
 */
package app.comments.ui;

import android.view.View;

import app.comment.model.Comment;

public final class CommentVoteClickListener implements View.OnClickListener {
    public final CommentBinder presenter;
    public final CommentItem comment;
    public final CommentViewHolder holder;

    public CommentVoteClickListener(CommentBinder presenter, CommentItem comment, CommentViewHolder holder) {
        this.presenter = presenter;
        this.comment = comment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (presenter.isCommentHidden(comment)) {

            // Sets the item's hidden flag and redraws its text through the binder.
            comment.hidden = true;
            presenter.setCommentText(holder.textLabel, comment);

        } else {

            Comment comment2 = comment.comment;
            // True only for a disliked comment that is also liked or was not written by the
            // current user; for example, disliked, not liked and written by the user gives false.
            // The cast needs userChecker to be a CurrentUserChecker.
            boolean showModeration = comment2.disliked
                    && (comment2.liked || !((CurrentUserChecker) presenter.userChecker).isAuthor(comment2));

            if (showModeration) {
                presenter.fadeInRow(holder, comment);
            }
        }
    }
}
