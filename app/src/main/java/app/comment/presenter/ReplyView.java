/*
 * CommentView that can also display the replies of a given parent comment.
 */
package app.comment.presenter;

import app.comment.model.Comment;

public interface ReplyView extends CommentView {
    void showReplies(final Comment parent);
}
