/*
 * Adapts an executor callback to a CommentCallback for votes. An ApiException from the executor
 * passes through. On success the parser reads the "comment" object, the static request counter is
 * incremented, and the Comment goes to onComment.
 */
package app.comments.remote;

import app.comment.model.Comment;
import app.comments.CommentCallback;
import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.core.request.Request;
import app.core.request.RequestExecutor.RequestCallback;

public class CommentVoteListener
        implements RequestCallback {
    public final CommentCallback callback;
    public final CommentRequest request;

    public CommentVoteListener(CommentRequest paramCommentRequest, CommentCallback paramCommentCallback) {
        this.request = paramCommentRequest;
        this.callback = paramCommentCallback;
    }


    @Override
    public void onError(Request paramRequest, ApiException paramApiException) {
        this.callback.onError(paramApiException);
    }


    @Override
    public void onSuccess(Request paramRequest, ApiResponse paramApiResponse) {
        try {
            // Vote results come back as a full comment, so the caller receives updated votes and
            // pvotes rather than a bare status.
            Comment localComment = this.request.parser.parseComment(paramApiResponse);
            // Reached only after a successful parse; a parse failure skips the increment and goes
            // to onError instead.
            CommentRequest.incrementRequestCount();
            this.callback.onComment(localComment);
            return;
        } catch (ApiException localApiException) {
            this.callback.onError(localApiException);
        }
    }
}
