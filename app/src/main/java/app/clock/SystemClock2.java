/*
 * Clock implementation reading the system wall clock.
 */
package app.clock;

public class SystemClock2 implements Clock {
    @Override
    public long getCurrentTimeSeconds() {
        // Integer division truncates, so 1999 ms yields 1 second.
        return System.currentTimeMillis()/1000;
    }

    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
