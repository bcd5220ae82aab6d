/*
 * Receives one parsed Comment on success, or an ApiException on failure.
 */
package app.comments;

import app.comment.model.Comment;
import app.core.error.ApiException;

public interface CommentCallback {
    void onComment(Comment paramComment);

    void onError(ApiException paramApiException);
}
