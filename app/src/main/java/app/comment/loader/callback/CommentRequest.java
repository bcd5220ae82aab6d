/*
 * Empty interface with no members, so it declares nothing to implement.
 */
package app.comment.loader.callback;

public interface CommentRequest {
}
