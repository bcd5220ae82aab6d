package app.ratelimit;

/**
 * Lets an action run at most once per interval. tryAcquire takes the slot and stamps the time;
 * release(false) gives the stamp back so a failed run can be retried before the interval ends.
 * A last time of -1 (or any time more than an interval ago) lets the next tryAcquire through.
 */
public abstract class RateLimiter implements TimeSource {
    public final long intervalMillis;
    public long lastTime = -1L;
    public long previousTime = -1L;

    public RateLimiter(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public synchronized long getLastTime() {
        return lastTime;
    }

    public synchronized void setLastTime(long time) {
        this.lastTime = time;
    }

    public synchronized boolean tryAcquire() {
        long now = getCurrentTime();
        if (lastTime >= 0L && now - lastTime < intervalMillis && now >= lastTime) {
            return false;
        }
        previousTime = lastTime;
        lastTime = now;
        return true;
    }

    public synchronized void release(boolean success) {
        if (!success) {
            lastTime = previousTime;
        }
    }
}
