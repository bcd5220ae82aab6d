/*
 * Marker type that adds no methods to CommentView.
 */
package app.comment.presenter;

public interface CommentFetchView extends CommentView {
}
