/*
 * Callbacks a comment row fires for votes, reply, edit, options and loading more replies, plus a
 * hook for showing a text message.
 */
package app.comments.ui;

public interface CommentActionListener {
    void onVoteUp(CommentItem item);

    void onVoteDown(CommentItem item);

    void onReply(CommentItem item);

    void onEdit(CommentItem item);

    void onOptions(CommentItem item);

    void onLoadMoreReplies(CommentItem item);

    void showMessage(String message);
}
