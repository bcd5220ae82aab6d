package app.feedback.callbacks;

import app.feed.model.FeedState;
import app.core.error.ApiException;

/**
 * As declared, onSuccess takes an ApiException and onError takes a FeedState.
 */
public interface FeedbackResultListener {
    void onSuccess(ApiException apiException);

    void onError(FeedState feedState);
}
