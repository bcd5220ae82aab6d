/*
 * CommentSink that only holds a CommentsComponent, whose context ResultDeliveryRunnable reads.
 */
package app.comments.ui;

import app.comment.presenter.CommentSink;

public class CommentsProvider implements CommentSink {
    public final CommentsComponent component;

    public CommentsProvider(CommentsComponent component) {
        this.component = component;
    }
}
