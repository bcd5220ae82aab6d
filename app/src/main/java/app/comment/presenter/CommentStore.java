/*
 * Empty interface with no members; the CommentPresenter constructor receives one and stores it.
 */
package app.comment.presenter;

public interface CommentStore {
}
