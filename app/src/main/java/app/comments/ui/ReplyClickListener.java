/*
 * Click listener that calls onVoteUp for its comment only when voteState is 3, the same check
 * ModerationClickListener uses for onVoteDown.
 */
package app.comments.ui;

import android.view.View;

public final class ReplyClickListener implements View.OnClickListener {
    public final CommentItem comment;
    public final CommentActionListener presenter;

    public ReplyClickListener(CommentItem comment, CommentActionListener presenter) {
        this.comment = comment;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        if (comment.voteState == 3) {
            presenter.onVoteUp(comment);
        }
    }
}
