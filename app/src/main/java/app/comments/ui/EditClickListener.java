/*
 * Click listener that forwards its comment item to the CommentActionListener's onLoadMoreReplies
 * on every click.
 */
package app.comments.ui;

import android.view.View;

public final class EditClickListener implements View.OnClickListener {
    public final CommentActionListener presenter;
    public final CommentItem comment;

    public EditClickListener(CommentActionListener presenter, CommentItem comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        presenter.onLoadMoreReplies(comment);
    }
}
