/*
 * isTemporaryError returns true only for exceptions matching code 7000 or 7010.
 */
package app.chat.remote.error;

import app.core.error.CodedApiException;

public class ErrorClassifier {
    public boolean isTemporaryError(CodedApiException e) {
        return e.matches(7000) || e.matches(7010);
    }
}
