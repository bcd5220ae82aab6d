/*
 * ApiException subtype that always carries the fixed code 8006.
 */
package app.error.exception;

public class NoInternetException extends ApiException {
    public NoInternetException() {
        super(8006);
    }
}
