/*
 * Click handler for one comment item that flushes the binder's pending callback, then hands the
 * item to the listener's onEdit.
 */
package app.comments.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final CommentBinder presenter;
    public final CommentActionListener listener;
    public final CommentItem comment;

    /**
     * References are final, so each click reports the item given at construction.
     */
    public DismissClickListener(CommentBinder presenter, CommentActionListener listener, CommentItem comment) {
        this.presenter = presenter;
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // Any pending binder callback runs before the listener expands this item.
        presenter.runPendingCallback();
        listener.onEdit(comment);
    }
}
