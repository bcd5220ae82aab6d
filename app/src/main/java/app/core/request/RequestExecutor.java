/*
 * Runs a Request either blocking, returning the ApiResponse or throwing, or with a callback that
 * receives the response or the error, returning a CancelToken.
 */
package app.core.request;

import app.core.error.ApiException;
import app.core.error.CodedApiException;
import app.core.task.CancelToken;

public interface RequestExecutor {
    ApiResponse execute(Request request) throws CodedApiException;

    CancelToken executeAsync(Request request, RequestCallback requestCallback);

    interface RequestCallback {
        void onError(Request request, ApiException apiException);

        void onSuccess(Request request, ApiResponse apiResponse);
    }
}
