package app.comments.ui;

/**
 * Row callbacks; each receives the CommentItem of the row it came from.
 */
public interface CommentActionListener {
    void onReply(CommentItem item);

    void onVote(CommentItem item);

    void onDelete(CommentItem item);

    void onEdit(CommentItem item);

    void onExpand(CommentItem item);

    void onShare(CommentItem item);

    void showMessage(String message);
}
