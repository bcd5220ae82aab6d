/*
 * Checked exception carrying an integer error code set at construction.
 */
package app.error.exception;

public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;
    public int code;

    public ApiException(int code) {
        this.code = code;
    }

}
