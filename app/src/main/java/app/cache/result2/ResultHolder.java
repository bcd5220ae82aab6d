/*
 * Wraps one ApiException so it can travel through result tasks and callbacks.
 */
package app.cache.result2;

import app.error.exception.ApiException;

public class ResultHolder {
    public final ApiException result;

    public ResultHolder(ApiException exception) {
        this.result = exception;
    }
}
