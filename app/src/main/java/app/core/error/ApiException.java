/*
 * Checked exception holding a numeric error code plus a domain string that both constructors set
 * to the same constant.
 */
package app.core.error;

public class ApiException extends Exception {
    public int errorCode;
    public String domain;

    public ApiException(int errorCode) {
        super((Throwable) null);
        this.errorCode = errorCode;
        this.domain = "com.example.error";
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * True only when the code is equal and the domain still holds that constant; for example new
     * ApiException(3018).matches(3018) is true.
     */
    public boolean matches(int errorCode) {
        return this.errorCode == errorCode && this.domain.equals("com.example.error");
    }

    public ApiException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
        this.domain = "com.example.error";
    }
}
