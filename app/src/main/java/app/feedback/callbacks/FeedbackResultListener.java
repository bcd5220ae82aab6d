package app.feedback.callbacks;

import app.feed.model.FeedState;
import app.core.error.ApiException;

/**
 * onSuccess takes the loaded FeedState and onError takes the ApiException.
 */
public interface FeedbackResultListener {
    void onSuccess(FeedState feedState);

    void onError(ApiException apiException);
}
