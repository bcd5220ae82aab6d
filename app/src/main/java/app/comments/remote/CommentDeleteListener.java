/*
 * Adapts an executor RequestCallback to a CommentActionCallback. An error passes its ApiException
 * straight through. A success calls onSuccess without reading the response, and unlike
 * CommentPostListener it leaves the shared request counter unchanged.
 */
package app.comments.remote;

import app.comments.CommentActionCallback;
import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.core.request.Request;
import app.core.request.RequestExecutor.RequestCallback;

public class CommentDeleteListener
        implements RequestCallback {
    public final CommentActionCallback callback;

    public CommentDeleteListener(CommentRequest paramCommentRequest, CommentActionCallback paramCommentActionCallback) {
        this.callback = paramCommentActionCallback;
    }


    @Override
    public void onError(Request paramRequest, ApiException paramApiException) {
        this.callback.onError(paramApiException);
    }


    @Override
    public void onSuccess(Request paramRequest, ApiResponse paramApiResponse) {
        this.callback.onSuccess();
    }
}
