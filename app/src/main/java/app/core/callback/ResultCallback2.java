/*
 * Callback contract that reports completion without a value, or failure carrying an ApiException.
 */
package app.core.callback;

import app.core.error.ApiException;

public interface ResultCallback2 {
    void onSuccess();

    void onFailure(ApiException apiException);
}
