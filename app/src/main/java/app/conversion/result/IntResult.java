/*
 * ResultBase subtype with one mutable int value that starts at 0.
 */
package app.conversion.result;

public class IntResult extends ResultBase {
    public int value;
}
