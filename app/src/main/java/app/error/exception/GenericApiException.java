/*
 * ApiException subtype that always carries the fixed code 8000.
 */
package app.error.exception;

public class GenericApiException extends ApiException {
    public GenericApiException() {
        super(8000);
    }
}
