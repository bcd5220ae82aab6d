/*
 * CommentView that can also display a given comment's votes.
 */
package app.comment.presenter;

import app.comment.model.Comment;

public interface VoteView extends CommentView {
    void showVotes(final Comment comment);
}
