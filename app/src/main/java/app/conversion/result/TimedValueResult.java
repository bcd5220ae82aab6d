/*
 * ResultBase subtype pairing an int value with a long timestamp.
 */
package app.conversion.result;

public class TimedValueResult extends ResultBase {
    public long timestamp;
    public int value;
}
