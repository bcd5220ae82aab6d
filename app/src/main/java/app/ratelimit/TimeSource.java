package app.ratelimit;

/**
 * A clock the rate limiters measure against.
 */
public interface TimeSource {
    long getCurrentTime();
}
