/*
 * Reports the outcome of a comment action that returns no data: onSuccess, or onError with an
 * ApiException.
 */
package app.comments;

import app.core.error.ApiException;

public interface CommentActionCallback {
    void onSuccess();

    void onError(ApiException paramApiException);
}
