/*
 * Turns an executor response into a comment list for a CommentListCallback. Transport errors pass
 * straight through. On success, the request's parser reads the comments array. If parsing fails,
 * the failure goes to onError instead of onComments.
 */
package app.comments.remote;

import java.util.List;

import app.comment.model.Comment;
import app.comments.CommentListCallback;
import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.core.request.Request;
import app.core.request.RequestExecutor.RequestCallback;

public class CommentListRefreshListener
        implements RequestCallback {
    public final CommentListCallback callback;
    public final CommentRequest request;

    public CommentListRefreshListener(CommentRequest paramCommentRequest, CommentListCallback paramCommentListCallback) {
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
            // Entries the parser cannot read are dropped, so the list can be shorter than the
            // server's array, or empty.
            List<Comment> localList = this.request.parser.parseComments(paramApiResponse);
            this.callback.onComments(localList);
            return;
        } catch (ApiException localApiException) {
            // A missing or malformed comments array arrives here as an ApiException with the
            // parser's code.
            this.callback.onError(localApiException);
        }
    }
}
