package app.ratelimit;

import android.os.SystemClock;

/**
 * RateLimiter on the elapsed-realtime clock, so wall-clock changes do not affect it. The state is
 * kept in memory only.
 */
public class ElapsedRateLimiter extends RateLimiter {

    public ElapsedRateLimiter(long intervalMillis) {
        super(intervalMillis);
    }

    @Override
    public long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }
}
