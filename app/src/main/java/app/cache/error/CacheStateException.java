package app.cache.error;

/**
 * Thrown when the billing service cannot be asked (not connected, or the call failed).
 */
public class CacheStateException extends Exception {
    public final int code;

    public CacheStateException(int code, String message) {
        super(message);
        this.code = code;
    }
}
