package app.cache.result;

/**
 * Outcome of one billing operation: the Play billing response code (0 = OK, 1 = user cancelled,
 * 3 = billing unavailable, 4 = item unavailable, 6 = error, 7 = item already owned) and a message.
 * Callers read the code as either {@code code} or {@code responseCode}; both hold the same value.
 */
public class CancelResult {
    public final int code;
    public final int responseCode;
    public final String message;

    public CancelResult(int code, String message) {
        this.code = code;
        this.responseCode = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "CancelResult(" + code + ", " + message + ")";
    }
}
