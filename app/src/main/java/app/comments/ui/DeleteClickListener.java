/*
 * Click listener that passes its comment's text to the CommentActionListener's showMessage on
 * every click.
 */
package app.comments.ui;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final CommentActionListener presenter;
    public final CommentItem comment;

    public DeleteClickListener(CommentActionListener presenter, CommentItem comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        presenter.showMessage(comment.comment.text);
    }
}
