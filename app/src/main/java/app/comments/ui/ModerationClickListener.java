/*
 * Click listener that calls onVoteDown for its comment only when the item's voteState is 3; any
 * other state ignores the click.
 */
package app.comments.ui;

import android.view.View;

public final class ModerationClickListener implements View.OnClickListener {
    public final CommentActionListener presenter;
    public final CommentItem comment;

    public ModerationClickListener(CommentItem comment, CommentActionListener presenter) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        if (comment.voteState == 3) {
            presenter.onVoteDown(comment);
        }
    }
}
