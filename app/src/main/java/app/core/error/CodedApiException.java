/*
 * ApiException that also implements ErrorWithCode; the inherited getErrorCode satisfies that
 * interface.
 */
package app.core.error;

public class CodedApiException extends ApiException implements ErrorWithCode {

    public CodedApiException(int errorCode) {
        super(errorCode);
    }

    public CodedApiException(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }
}
