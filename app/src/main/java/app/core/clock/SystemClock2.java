/*
 * Clock backed by System.currentTimeMillis, which gives milliseconds since the Unix epoch.
 */
package app.core.clock;

public class SystemClock2 implements Clock {
    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
