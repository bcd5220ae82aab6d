/*
 * Turns an ApiException or an ErrorWithCode value into a display string.
 */
package app.core.error;

public interface ErrorMessageProvider {
    String describeError(ApiException exception);

    String describeResponse(ErrorWithCode errorWithCode);
}
