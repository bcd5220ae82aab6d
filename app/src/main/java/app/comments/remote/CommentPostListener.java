/*
 * Adapts an executor callback to a CommentActionCallback for posting. An error passes through
 * unchanged. A success first bumps the static CommentRequest counter, then calls onSuccess without
 * reading the response body.
 */
package app.comments.remote;

import app.comments.CommentActionCallback;
import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.core.request.Request;
import app.core.request.RequestExecutor.RequestCallback;

public class CommentPostListener
        implements RequestCallback {
    public final CommentActionCallback callback;

    public CommentPostListener(CommentRequest paramCommentRequest, CommentActionCallback paramCommentActionCallback) {
        this.callback = paramCommentActionCallback;
    }


    @Override
    public void onError(Request paramRequest, ApiException paramApiException) {
        this.callback.onError(paramApiException);
    }


    @Override
    public void onSuccess(Request paramRequest, ApiResponse paramApiResponse) {
        // The counter is bumped before the callback, so code inside onSuccess already sees the new
        // count.
        CommentRequest.incrementRequestCount();
        this.callback.onSuccess();
    }
}
