/*
 * ResultBase subtype pairing a count with a long timestamp, both starting at 0.
 */
package app.conversion.result;

public class TimedCountResult extends ResultBase {
    public int count;
    public long timestamp;
}
