/*
 * Click listener that starts a reply to the comment's parent item through onReply; a comment with
 * no parent ignores the click.
 */
package app.comments.ui;

import android.view.View;

public final class ParentClickListener implements View.OnClickListener {
    public final CommentItem comment;
    public final CommentActionListener listener;

    public ParentClickListener(CommentItem comment, CommentActionListener listener) {
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        CommentItem parent = comment.parent;
        if (parent != null) {
            listener.onReply(parent);
        }
    }
}
