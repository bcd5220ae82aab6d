/*
 * Click listener that holds a comment row's holder and item and, on every click, asks the
 * CommentBinder to fade in that row.
 */
package app.comments.ui;

import android.view.View;

public final class CommentActionClickListener implements View.OnClickListener {
    public final CommentBinder presenter;
    public final CommentViewHolder holder;
    public final CommentItem comment;

    public CommentActionClickListener(CommentBinder presenter, CommentViewHolder holder, CommentItem comment) {
        this.presenter = presenter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        presenter.fadeInRow(holder, comment);
    }
}
