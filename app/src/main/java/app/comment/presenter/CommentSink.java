/*
 * Empty interface with no members; CommentListPresenter keeps one in its sink field.
 */
package app.comment.presenter;

public interface CommentSink {
}
