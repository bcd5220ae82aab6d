package app.comments;

import app.comment.presenter.CommentFilter;

/**
 * Receives a CommentFilter through its single onError callback.
 */
public interface ErrorListener {
    void onError(CommentFilter paramCommentFilter);
}
