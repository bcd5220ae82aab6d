/*
 * Receives a parsed comment list on success, or an ApiException on failure.
 */
package app.comments;

import app.comment.model.Comment;
import app.core.error.ApiException;

import java.util.List;

public interface CommentListCallback {
    void onComments(List<Comment> paramList);

    void onError(ApiException paramApiException);
}
