/*
 * Converts an executor response into a comment list for a CommentListCallback. An ApiException
 * from the executor is forwarded unchanged. A successful response is parsed by the request's
 * CommentParser, and any parse failure reaches the caller through onError rather than onComments.
 */
package app.comments.remote;

import java.util.List;

import app.comment.model.Comment;
import app.comments.CommentListCallback;
import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.core.request.Request;
import app.core.request.RequestExecutor.RequestCallback;

public class CommentListResponseListener
        implements RequestCallback {
    public final CommentListCallback callback;
    public final CommentRequest request;

    public CommentListResponseListener(CommentRequest paramCommentRequest, CommentListCallback paramCommentListCallback) {
        this.request = paramCommentRequest;
        this.callback = paramCommentListCallback;
    }


    @Override
    public void onError(Request paramRequest, ApiException paramApiException) {
        this.callback.onError(paramApiException);
    }


    @Override
    public void onSuccess(Request paramRequest, ApiResponse paramApiResponse) {
        try {
            // Unreadable entries are skipped rather than failing the whole list, so an empty list
            // is a valid result.
            List<Comment> localList = this.request.parser.parseComments(paramApiResponse);
            this.callback.onComments(localList);
            return;
        } catch (ApiException localApiException) {
            // Raised by the parser when the body is not a JSON object or has no comments array.
            this.callback.onError(localApiException);
        }
    }
}
