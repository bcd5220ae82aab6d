/*
 * Click listener that first runs the binder's pending callback and then asks the
 * CommentActionListener to reply to its comment, always in that order.
 */
package app.comments.ui;

import android.view.View;

public final class PostClickListener implements View.OnClickListener {
    public final CommentBinder presenter;
    public final CommentActionListener listener;
    public final CommentItem comment;

    public PostClickListener(CommentBinder presenter, CommentActionListener listener, CommentItem comment) {
        this.presenter = presenter;
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        presenter.runPendingCallback();
        listener.onReply(comment);
    }
}
