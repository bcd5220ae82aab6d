/*
 * Empty interface with no members; CommentListPresenter stores one in its voteTask field.
 */
package app.comment.loader.callback;

public interface VoteRequest {
}
