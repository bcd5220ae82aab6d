/*
 * Plain mutable pair of a long timestamp and an int count.
 */
package app.conversion.result;

public class TimedCounter {
    public long timestamp;
    public int count;

    public TimedCounter() {
    }
}
